-- Schema of the XCS database: the tables and columns that the DAOs' SQL names.
-- (PostGIS is created by setup.sh.) localitzacio is a point in the map's coordinates, EPSG:900913 metres (the same numbers as EPSG:3857).

create table if not exists comarca (
  idcomarca serial primary key,
  descripcio varchar(100) not null unique
);

create table if not exists poblacio (
  idpoblacio serial primary key,
  codipostal integer,
  descripcio varchar(100) not null unique
);

create table if not exists tipusesdeveniment (
  idtipusesdeveniment serial primary key,
  descripcio varchar(255) not null
);

create table if not exists tipusproductor (
  idtipusproductor serial primary key,
  descripcio varchar(255) not null
);

create table if not exists producte (
  idproducte serial primary key,
  descripcio varchar(255) not null
);

create table if not exists esdeveniment (
  idesdeveniment serial primary key,
  idtipusesdeveniment integer not null references tipusesdeveniment,
  datainici date,
  datafi date,
  adreca varchar(255),
  descripcio varchar(255) not null,
  idcomarca integer not null references comarca,
  idpoblacio integer not null references poblacio,
  localitzacio geometry(Point, 3857)
);

create table if not exists productor (
  idproductor serial primary key,
  idtipusproductor integer not null references tipusproductor,
  adreca varchar(255),
  descripcio varchar(255) not null,
  telefon varchar(50),
  email varchar(255),
  idcomarca integer not null references comarca,
  idpoblacio integer not null references poblacio,
  localitzacio geometry(Point, 3857)
);

create table if not exists xcs (
  idxcs serial primary key,
  adreca varchar(255),
  descripcio varchar(255) not null,
  telefon varchar(50),
  email varchar(255),
  idcomarca integer not null references comarca,
  idpoblacio integer not null references poblacio,
  localitzacio geometry(Point, 3857)
);

create table if not exists productor_esdeveniment (
  idproductor integer not null references productor on delete cascade,
  idesdeveniment integer not null references esdeveniment on delete cascade,
  primary key (idproductor, idesdeveniment)
);

create table if not exists productor_producte (
  idproductor integer not null references productor on delete cascade,
  idproducte integer not null references producte on delete cascade,
  primary key (idproductor, idproducte)
);

create table if not exists xcs_productor (
  idxcs integer not null references xcs on delete cascade,
  idproductor integer not null references productor on delete cascade,
  primary key (idxcs, idproductor)
);

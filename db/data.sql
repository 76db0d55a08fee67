-- Reference data that no screen maintains.
insert into comarca (descripcio) values
  ('Alt Empordà'), ('Baix Empordà'), ('Gironès'), ('Garrotxa'), ('Pla de l''Estany'), ('Selva')
on conflict (descripcio) do nothing;

insert into poblacio (codipostal, descripcio) values
  (17600, 'Figueres'), (17480, 'Roses'), (17200, 'Palafrugell'), (17230, 'Palamós'),
  (17001, 'Girona'), (17190, 'Salt'), (17800, 'Olot'), (17820, 'Banyoles'),
  (17300, 'Blanes'), (17430, 'Santa Coloma de Farners')
on conflict (descripcio) do nothing;

#!/usr/bin/env bash
# Installs what a fresh machine lacks, starts PostgreSQL, creates the role and the databases
# (xcs for the application, xcs_test for the tests) and loads the schema and the reference data.
# Running it again keeps the data.
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -d /usr/share/postgresql/15/extension ] || ! ls /usr/share/postgresql/15/extension/postgis.control >/dev/null 2>&1; then
  apt-get update -q && apt-get install -y -q postgresql-15-postgis-3
fi
pg_ctlcluster 15 main status >/dev/null 2>&1 || pg_ctlcluster 15 main start
psql_pg() { su postgres -c "psql -v ON_ERROR_STOP=1 -qtA $*"; }
[ "$(psql_pg "-c \"select 1 from pg_roles where rolname = 'xcs'\"")" = 1 ] \
  || psql_pg "-c \"create role xcs login password 'xcs'\""
for db in xcs xcs_test; do
  [ "$(psql_pg "-c \"select 1 from pg_database where datname = '$db'\"")" = 1 ] \
    || psql_pg "-c \"create database $db owner xcs\""
  psql_pg "-d $db -c 'set client_min_messages = warning; create extension if not exists postgis'"
  PGOPTIONS=--client-min-messages=warning PGPASSWORD=xcs psql -h localhost -U xcs -d $db -v ON_ERROR_STOP=1 -q -f schema.sql -f data.sql
done

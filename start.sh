#!/usr/bin/env bash
# Starts the program: the database, the GeoServer stand-in (stubs/geoserver) on port 8080, and the
# web application in Jetty at http://localhost:8888/xcs.html
set -euo pipefail
cd "$(dirname "$0")"
bash db/setup.sh
mvn -B -q -f stubs/geoserver/pom.xml compile exec:java &
trap 'kill $! 2>/dev/null' EXIT
mvn -B -DskipTests jetty:run-war

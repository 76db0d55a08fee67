#!/usr/bin/env bash
# Starts the program: the database, then the web application in Jetty at http://localhost:8888/xcs.html
set -euo pipefail
cd "$(dirname "$0")"
bash db/setup.sh
exec mvn -B -DskipTests jetty:run-war

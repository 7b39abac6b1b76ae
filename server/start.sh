#!/usr/bin/env bash
# Starts the app's Parse backend on this machine: Debian's PostgreSQL with PostGIS, then the real
# parse-server on 127.0.0.1:1337 with the app's keys (parse_app_id and parse_client_key in
# src/main/res/values/strings.xml), and waits until it answers. Installs nothing: the packages
# come from the README's install step (apt-get, then npm ci here).
set -euo pipefail
cd "$(dirname "$0")"
name=busguide
master_key=${PARSE_MASTER_KEY:-busguide-master-key}

pg_ctlcluster 15 main start || [ $? -eq 2 ]
runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 -v name=$name <<'SQL'
SELECT format('CREATE ROLE %I LOGIN PASSWORD %L', :'name', :'name')
    WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = :'name') \gexec
SELECT format('CREATE DATABASE %I OWNER %I', :'name', :'name')
    WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = :'name') \gexec
SQL
runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 -d $name -c 'CREATE EXTENSION IF NOT EXISTS postgis'

node_modules/.bin/parse-server --appId $name --clientKey $name-client-key --masterKey "$master_key" \
    --databaseURI postgres://$name:$name@127.0.0.1:5432/$name \
    --host 127.0.0.1 --port 1337 --mountPath /parse --serverURL http://localhost:1337/parse \
    --allowClientClassCreation true > parse-server.log 2>&1 &
echo $! > parse-server.pid

for _ in $(seq 60); do
    if curl -sf http://127.0.0.1:1337/parse/health > /dev/null; then exit 0; fi
    sleep 1
done
echo "parse-server did not start; see server/parse-server.log" >&2
exit 1

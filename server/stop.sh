#!/usr/bin/env bash
# Stops the parse-server that start.sh started, by its process id. PostgreSQL keeps running.
cd "$(dirname "$0")"
if [ -f parse-server.pid ]; then
    kill "$(cat parse-server.pid)" 2> /dev/null
    rm -f parse-server.pid
fi

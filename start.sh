#!/usr/bin/env bash
# The README's start: the API stand-in of stubs/api as the app's HTTP proxy, then the app under
# Robolectric (AppStart), which prints what its screens show. NEWS=file picks another news file.
set -eu
cd "$(dirname "$0")"
need=""
for p in aapt android-framework-res unicode-data rime-data-wubi; do dpkg -s $p >/dev/null 2>&1 || need="$need $p"; done
[ -z "$need" ] || { apt-get update && apt-get install -y $need; }
data=target/unihan
mkdir -p $data
for f in Unihan_Readings Unihan_IRGSources; do
  [ -s $data/$f.txt ] || bunzip2 -c /usr/share/unicode/$f.txt.bz2 > $data/$f.txt
done
port=${PORT:-8089}
java stubs/api/ApiStandIn.java $port $data "${NEWS:-stubs/api/news.json}" stubs/api/images &
server=$!
trap 'kill $server 2>/dev/null' EXIT
until (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null; do kill -0 $server; sleep 1; done
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.args="-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=$port"

#!/usr/bin/env bash
# Builds the program, starts the server stand-in and opens the program in MicroEmulator's window.
# Usage: ./run.sh [track file]   (default: the sample track stubs/track.csv)
set -euo pipefail
cd "$(dirname "$0")"
PORT=8765
TRACK=$(readlink -f "${1:-stubs/track.csv}")
mvn -B -q install -DskipTests
mvn -B -q dependency:build-classpath -f 001_com/pom.xml -Dmdep.includeScope=runtime -Dmdep.outputFile="$PWD/target/emulator.cp"
# The server stand-in keeps its accounts and sessions beside the emulator's record stores.
java -cp stubs/target/classes stubs.WebServer $PORT "$HOME/.microemulator/server-accounts.properties" & SERVER=$!
trap 'kill $SERVER' EXIT
X=
if [ -z "${DISPLAY:-}" ]; then
  command -v xvfb-run >/dev/null || { apt-get update && apt-get install -y xvfb; }
  X=xvfb-run
fi
$X java -cp "$(cat target/emulator.cp):001_com/target/classes" \
  -Dhttp.proxyHost=localhost -Dhttp.proxyPort=$PORT -Dlocation.track="$TRACK" \
  org.microemu.app.Main --appclassloader system --resizableDevice 240 320 \
  com.weldenor.gui.WeldeNor --propertiesjad 001_com/WeldeNor.jad

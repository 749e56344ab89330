#!/usr/bin/env bash
# Builds everything and runs all tests on a clean checkout: MariaDB and WildFly (with the EAR
# deployed) are installed and started first, where they are not running.
set -euo pipefail
cd "$(dirname "$0")"
bash 002_vas/db/start.sh
mvn -B -ntp package -DskipTests
bash 002_vas/wildfly/start.sh
mvn -B -ntp verify

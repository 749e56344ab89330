#!/usr/bin/env bash
# Installs MariaDB from Debian's packages where it is missing, starts it on 127.0.0.1 with
# lower_case_table_names=1, and loads the VAS schema (vas.sql) with its user (cfg/vas-ds.properties).
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
cat > /etc/mysql/mariadb.conf.d/90-vas.cnf <<'CNF'
[mysqld]
bind-address = 127.0.0.1
lower_case_table_names = 1
CNF
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mysqld_safe >/dev/null 2>&1 &)
  for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb < vas.sql
mariadb <<'SQL'
CREATE USER IF NOT EXISTS 'vas'@'localhost' IDENTIFIED BY 'vas';
CREATE USER IF NOT EXISTS 'vas'@'127.0.0.1' IDENTIFIED BY 'vas';
GRANT ALL ON vas.* TO 'vas'@'localhost', 'vas'@'127.0.0.1';
GRANT ALL ON telcodb.* TO 'vas'@'localhost', 'vas'@'127.0.0.1';
SQL
echo "MariaDB is up on 127.0.0.1:3306 with the vas and telcodb databases"

#!/usr/bin/env bash
# Prepara esta máquina (como root): instala o MariaDB e o Xvfb onde faltam, inicia o MariaDB em
# 127.0.0.1 na porta de conexao.properties onde nada responde, cria o banco e o usuário de
# conexao.properties e carrega banco/schema.sql. Pode ser executado quantas vezes for preciso.
set -euo pipefail
cd "$(dirname "$0")/.."
prop() { sed -n "s/^$1=//p" conexao.properties | tr -d '\r'; }
BANCO=$(prop CaminhoBD); USUARIO=$(prop UsuarioBD); SENHA=$(prop SenhaBD); PORTA=$(prop PortaBD)

faltam=""
[ -x /usr/sbin/mariadbd ] || faltam="mariadb-server"
command -v xvfb-run >/dev/null || faltam="$faltam xvfb"
if [ -n "$faltam" ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q $faltam
fi

if ! mariadb-admin --protocol=tcp -h 127.0.0.1 -P "$PORTA" ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql >/dev/null
    nohup mariadbd-safe --bind-address=127.0.0.1 --port="$PORTA" >/tmp/mariadb.log 2>&1 &
    for _ in $(seq 60); do
        mariadb-admin --protocol=tcp -h 127.0.0.1 -P "$PORTA" ping >/dev/null 2>&1 && break
        sleep 1
    done
fi

mariadb -u root <<SQL
CREATE DATABASE IF NOT EXISTS \`$BANCO\`;
CREATE USER IF NOT EXISTS '$USUARIO'@'%' IDENTIFIED BY '$SENHA';
CREATE USER IF NOT EXISTS '$USUARIO'@'localhost' IDENTIFIED BY '$SENHA';
GRANT ALL ON \`$BANCO\`.* TO '$USUARIO'@'%';
GRANT ALL ON \`$BANCO\`.* TO '$USUARIO'@'localhost';
SQL
mariadb -u root "$BANCO" < banco/schema.sql
echo "banco $BANCO pronto em 127.0.0.1:$PORTA"

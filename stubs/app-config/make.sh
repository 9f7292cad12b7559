#!/bin/sh
# Makes src/main/assets/app-config.dat from app-config.json, encrypted as LanvetroApp.decrypt reads it:
# AES-128/CBC/PKCS5 padding, key = IV = the UTF-8 bytes of "AES_KEY_16_BYTES" (hex below).
cd "$(dirname "$0")" && openssl enc -aes-128-cbc -K 4145535f4b45595f31365f4259544553 -iv 4145535f4b45595f31365f4259544553 -in app-config.json -out ../../src/main/assets/app-config.dat

package com.velrono.data.db;

package com.velrono.data.db.entity;

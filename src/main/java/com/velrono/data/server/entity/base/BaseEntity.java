/*
 * Marker base that makes each server entity both IJsonable and Serializable.
 */
package com.velrono.data.server.entity.base;

import java.io.Serializable;

public class BaseEntity implements IJsonable, Serializable {
}

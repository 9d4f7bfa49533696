// Stands in for xUtils 2's HttpRequest.HttpMethod (com.lidroid.xutils.http.client), which the SDK carries renamed as com.welvaren.xutils.
package com.welvaren.xutils.http.client;

/**
 * Only GET and POST, unlike xUtils 2, which also has PUT, DELETE and others.
 */
public enum HttpMethod {
    GET, POST
}

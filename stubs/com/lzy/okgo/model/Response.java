// Stand-in for OkGo's response holder (com.lzy.okgo.model.Response): only the body is read.
package com.lzy.okgo.model;

/**
 * Only the body here; OkGo's Response also carries code, headers and errors.
 */
public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}

package com.dalsaren.humanos.models.result;

import retrofit2.Response;

/**
 * Pairs a reply with the local item that was sent, so one Rx stream can carry the replies for a
 * job, its photos and its signs, and the subscriber can tell them apart with instanceof.
 */
public class ObservableHttpResponse {

    private Response<?> httpResponse;
    private Object srcData;

    public ObservableHttpResponse(Response<?> httpResponse, Object srcData) {
        this.httpResponse = httpResponse;
        this.srcData = srcData;
    }

    public Response<?> getHttpResponse() {
        return httpResponse;
    }

    public Object getSrcData() {
        return srcData;
    }
}

package com.dalsaren.humanos.constants;

/**
 * Event posted on the EventBus, plain or sticky. The topic says what happened; message and the two
 * params carry its text (an HTTP code, an error, a token, an id) or a beacon's major and minor.
 */
public class EventBusMessage {

    public enum enumTopic {
        DATA_UPDATED,
        DATA_JOB_UPDATED,
        DATA_LEAVE_UPDATED,
        PROFILE_UPDATED,
        PROFILE_IMAGE_UPDATED,
        SERVER_REQUEST_MOBILE_TO_REFRESH,
        HTTP_ERROR,
        ERROR,
        RE_LUANCH_WITH_DATA_OUTDATED,
        REFRESH_FIREBASE_TOKEN,
        DidRangeBeaconsInRegion
    }

    private enumTopic topic;
    private String message;
    private String param1;
    private String param2;

    /**
     * Message and params stay null.
     */
    public EventBusMessage(enumTopic topic) {
        this.topic = topic;
    }

    public EventBusMessage(enumTopic topic, String message) {
        this.topic = topic;
        this.message = message;
    }

    public EventBusMessage(enumTopic topic, String param1, String param2) {
        this.topic = topic;
        this.param1 = param1;
        this.param2 = param2;
    }

    public enumTopic getTopic() {
        return topic;
    }

    public String getMessage() {
        return message;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }
}

package com.zendesk.service;

/** Stand-in for the Zendesk SDK's failure (see {@link ZendeskCallback}; the stand-in providers do not fail). */
public interface ErrorResponse {
    int getStatus();

    String getResponseBody();
}

package com.ixvevo.app.Api.ABody;

/**
 * Body of the OTA access-token request (ApiOTA.getAuthToken); it carries no field, so it is sent
 * as {}.
 */
public class BodyOTA {
}

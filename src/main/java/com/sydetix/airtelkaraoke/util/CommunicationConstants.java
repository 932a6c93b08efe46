package com.sydetix.airtelkaraoke.util;

/**
 * Marker interface of the screens that talk to the server during start-up, login and upload.
 * The server's address itself is one setting, {@link AppConfig#BASE_URL}.
 */
public interface CommunicationConstants {
}

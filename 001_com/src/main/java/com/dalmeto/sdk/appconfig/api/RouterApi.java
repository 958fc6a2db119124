/*
 * Router URIs for the game-config white key and patch list calls.
 */
package com.dalmeto.sdk.appconfig.api;

public interface RouterApi {
    String GET_WHITE_KEY = "papersdk://api/gameconfig/cdn/getwhitekey";
    String PATCH_LIST = "papersdk://api/gameconfig/patchlist";
}

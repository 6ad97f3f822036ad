/*
 * Empty marker event that NegativeClickListener posts and the tests await.
 */
package com.fenberix.video.sdk.interfaces.logic.event;

public class UpdateSuccessEvent {
}

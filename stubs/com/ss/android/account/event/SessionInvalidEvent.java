// Stand-in for the account SDK's session-invalid event.
package com.ss.android.account.event;

public class SessionInvalidEvent {
}

/*
 * Stand-in for Credential Manager's Credential (androidx.credentials), under the names the code
 * calls, not the real library: b() is the credential's type.
 */
package androidx.credentials;

import android.os.Bundle;

public abstract class Credential {
    private final String type;
    final Bundle data;

    Credential(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }

    public String b() {
        return type;
    }
}

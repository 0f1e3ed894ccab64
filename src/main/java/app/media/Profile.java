/*
 * Immutable account profile holding a key, credentials, a selected server, a server list and an
 * active flag, compared by value across all six fields.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class Profile {
    public final String profileKey;
    public final String username;
    public final String password;
    public final String server;
    public final List servers;
    public final boolean active;

    /**
     * Only the key is checked for null here, and the list reference is kept as passed.
     */
    public Profile(String profileKey,String username,String password,String server,ArrayList arrayList,boolean active) {
        Intrinsics.checkNotNullParameter(profileKey, "key");
        this.profileKey=profileKey;
        this.username=username;
        this.password=password;
        this.server=server;
        this.servers=arrayList;
        this.active=active;
    }

    public final boolean equals(Object obj) {
        if(this==obj) {
            return true;
        }
        if( !(obj instanceof Profile)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.profileKey, ((Profile)obj).profileKey)) {
            return false;
        }
        // servers is compared with List equality, so element order matters.
        return Intrinsics.areEqual(this.username, ((Profile)obj).username)&&Intrinsics.areEqual(this.password, ((Profile)obj).password)&&Intrinsics.areEqual(this.server, ((Profile)obj).server)&&Intrinsics.areEqual(this.servers, ((Profile)obj).servers)&&this.active==((Profile)obj).active;
    }

    public final int hashCode() {
        // Folds key, username, password, server and servers in that order with multiplier 31, then
        // adds 1231 or 1237 for active, the values Boolean.hashCode uses.
        return ((this.servers.hashCode()+(((((((this.profileKey.hashCode()*31) + this.username.hashCode()) * 31) + this.password.hashCode()) * 31) + this.server.hashCode()) * 31))*31)+(this.active?1231:1237);
    }

    public final String toString() {
        return "Perfil(key="+this.profileKey+", username="+this.username+", password="+this.password+", server="+this.server+", servers="+this.servers+", ativo="+this.active+")";
    }
}

/*
 * Immutable pair of a file id and a display name with value equality. Two options are equal when
 * both fields match, and hashCode combines them as fileId * 31 + name, so equal options hash
 * alike.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class Option {
    public final String fileId;
    public final String name;

    public Option(String str,String str2) {
        this.fileId=str;
        this.name=str2;
    }

    public final boolean equals(Object obj) {
        if(this==obj) {
            return true;
        }
        if( !(obj instanceof Option)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.fileId, ((Option)obj).fileId)) {
            return false;
        }
        return Intrinsics.areEqual(this.name, ((Option)obj).name);
    }

    public final int hashCode() {
        return this.name.hashCode()+(this.fileId.hashCode()*31);
    }

    public final String toString() {
        return "Opcao(fileId="+this.fileId+", nome="+this.name+")";
    }
}

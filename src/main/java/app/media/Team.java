/*
 * Holds a team's name, short name, crest and alt text as one value, with equality, hash and text
 * built from all four fields. The constructor checks name, short name and alt for null but not
 * crest. A null crest therefore passes equals, which uses areEqual, but throws a
 * NullPointerException in hashCode.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class Team {
    public final String alt;
    public final String crest;
    public final String name;
    public final String shortName;

    public Team(String name, String shortName, String crest, String alt) {
        Intrinsics.checkNotNullParameter(name, "name");
        // A failed check reports the parameter as "short", the label toString also uses for this
        // field.
        Intrinsics.checkNotNullParameter(shortName, "short");
        Intrinsics.checkNotNullParameter(alt, "alt");
        this.name = name;
        this.shortName = shortName;
        this.crest = crest;
        this.alt = alt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Team)) {
            return false;
        }
        Team team = (Team) obj;
        String otherName = team.name;
        if (!Intrinsics.areEqual(this.name, otherName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.shortName, team.shortName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.crest, team.crest)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.alt, team.alt)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the four fields with factor 31 in field order: ((name*31 + short)*31 + crest)*31 +
        // alt.
        return this.alt.hashCode() + (((((this.name.hashCode() * 31) + this.shortName.hashCode()) * 31) + this.crest.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return (new StringBuilder("Team(name=").append(this.name).append(", short=").append(this.shortName)
                .append(", crest=").append(this.crest).append(", alt=")).append(this.alt).append(")").toString();
    }
}

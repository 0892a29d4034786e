/*
 * A list row of view type -1 that holds a header string, with equality, hashing and text taken
 * from that string.
 */
package app.evletec;

import java.util.Objects;

public final class HeaderContainer extends ListItem {

    private final String header;

    public HeaderContainer(final String header) {
        super(-1);
        this.header = header;
    }

    public final String getHeader() {
        return this.header;
    }

    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof HeaderContainer)) {
            return false;
        }

        final HeaderContainer headerContainer = (HeaderContainer) object;

        return Objects.equals(this.header, headerContainer.header);
    }

    /**
     * A null header would make this throw, although equals treats two null headers as equal.
     */
    public int hashCode() {
        return this.header.hashCode();
    }

    public String toString() {
        return "HeaderContainer(header=" + this.header + ")";
    }
}

/*
 * An immutable holder of a single int, offered as an EditTextField.
 */
package app.data;

public final class IntValue implements EditTextField {
    public final int value;

    public IntValue(int i) {
        this.value = i;
    }
}

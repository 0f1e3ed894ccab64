package ecc.galois;

/**
 * <p>This class contains utility methods for performing mathematical operations over
 * the Galois Fields. Operations use a given primitive polynomial in calculations.</p>
 *
 * <p>Throughout this package, elements of the GF are represented as an {@code int}
 * for convenience and speed (but at the cost of memory).
 * </p>
 *
 * @see GaloisPoly
 */
public final class GaloisField {

  public static final GaloisField QR_CODE_FIELD;

  static {
    // The other fields are built but not kept
    new GaloisField(0x1069, 4096, 1);
    new GaloisField(0x0409, 1024, 1);
    new GaloisField(0x0043, 64, 1);
    new GaloisField(0x0013, 16, 1);
    // Only this field is kept, and it is the only one built with generator base 0; the others use
    // 1.
    QR_CODE_FIELD = new GaloisField(0x011D, 256, 0); // x^8 + x^4 + x^3 + x^2 + 1
    new GaloisField(0x012D, 256, 1);
  }

  public final int[] expTable;
  public final int[] logTable;
  public final GaloisPoly zero;
  public final int primitive;
  public final int size;
  public final int generatorBase;

  /**
   * Create a representation of GF({@code size}) using the given primitive polynomial.
   *
   * @param primitive irreducible polynomial whose coefficients are represented by
   *  the bits of an int, where the least-significant bit represents the constant
   *  coefficient
   * @param size the size of the field
   * @param b the factor b in the generator polynomial can be 0- or 1-based
   *  (g(x) = (x+a^b)(x+a^(b+1))...(x+a^(b+2t-1))).
   *  In most cases it should be 1, but for QR code it is 0.
   */
  public GaloisField(int primitive, int size, int b) {
    this.primitive = primitive;
    this.size = size;
    this.generatorBase = b;

    expTable = new int[size];
    logTable = new int[size];
    int x = 1;
    for (int i = 0; i < size; i++) {
      expTable[i] = x;
      x *= 2; // we're assuming the generator alpha is 2
      // Doubling can push x past the field's bit width. XOR with primitive reduces it and the mask
      // keeps it below size. E.g. size 16 with 0x13: 8*2 = 16, 16 ^ 0x13 = 3.
      if (x >= size) {
        x ^= primitive;
        x &= size - 1;
      }
    }
    // Stops before size-1 because, for a primitive polynomial, expTable[size-1] wraps back to 1
    // and would overwrite logTable[1] = 0.
    for (int i = 0; i < size - 1; i++) {
      logTable[expTable[i]] = i;
    }
    // logTable[0] == 0 but this should never be used
    zero = new GaloisPoly(this, new int[]{0});
    // the constant polynomial "1" is built but not kept
    new GaloisPoly(this, new int[]{1});
  }

  /**
   * @return product of a and b in GF(size)
   */
  public final int multiply(int a, int b) {
    // Zero has no logarithm, and logTable[0] is a meaningless 0, so zero must be caught before the
    // lookup.
    if (a == 0 || b == 0) {
      return 0;
    }
    // Exponents add modulo size-1, the order of the multiplicative group. E.g. in GF(16), 10 + 9 =
    // 19 wraps to exponent 4.
    return expTable[(logTable[a] + logTable[b]) % (size - 1)];
  }

  @Override
  public final String toString() {
    return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
  }
}

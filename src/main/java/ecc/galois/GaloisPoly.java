/*
 * Holds a polynomial over a GaloisField as coefficients, highest degree first. The constructor
 * normalises them so the first entry is non-zero unless the polynomial is the constant 0; degree
 * and isZero rely on that form. Addition builds a new instance, so terms that cancel at the top
 * are stripped again. toString prints each term as a power of the field's generator.
 */
package ecc.galois;

/**
 * <p>Represents a polynomial whose coefficients are elements of a GF.
 * Instances of this class are immutable.</p>
 */
public final class GaloisPoly {

  public final GaloisField field;
  public final int[] coefficients;

  /**
   * Leading zero coefficients are stripped; all zeros give the monomial "0".
   *
   * @throws IllegalArgumentException if coefficients is empty
   */
  public GaloisPoly(GaloisField field, int[] coefficients) {
    if (coefficients.length == 0) {
      throw new IllegalArgumentException();
    }
    this.field = field;
    int coefficientsLength = coefficients.length;
    // Example: {0, 0, 5, 1} loses its two leading zeros and becomes {5, 1}, degree 1, while {0, 0}
    // becomes {0}.
    if (coefficientsLength > 1 && coefficients[0] == 0) {
      // Leading term must be non-zero for anything except the constant polynomial "0"
      int firstNonZero = 1;
      while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
        firstNonZero++;
      }
      if (firstNonZero == coefficientsLength) {
        this.coefficients = new int[]{0};
      } else {
        this.coefficients = new int[coefficientsLength - firstNonZero];
        System.arraycopy(coefficients,
                         firstNonZero,
                         this.coefficients,
                         0,
                         this.coefficients.length);
      }
    } else {
      // The caller's array is kept without copying, so its contents must not change afterwards.
      this.coefficients = coefficients;
    }
  }

  /**
   * @return degree of this polynomial
   */
  public final int degree() {
    return coefficients.length - 1;
  }

  /**
   * @return true iff this polynomial is the monomial "0"
   */
  public final boolean isZero() {
    return coefficients[0] == 0;
  }

  public final GaloisPoly add(GaloisPoly other) {
    // GaloisField keeps Object's equals, so both operands must share the same field instance.
    if (!field.equals(other.field)) {
      throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
    }
    if (isZero()) {
      return other;
    }
    if (other.isZero()) {
      return this;
    }

    int[] smallerCoefficients = this.coefficients;
    int[] largerCoefficients = other.coefficients;
    if (smallerCoefficients.length > largerCoefficients.length) {
      int[] temp = smallerCoefficients;
      smallerCoefficients = largerCoefficients;
      largerCoefficients = temp;
    }
    int[] sumList = new int[largerCoefficients.length];
    int lengthDiff = largerCoefficients.length - smallerCoefficients.length;

    // Copy high-order terms
    System.arraycopy(largerCoefficients, 0, sumList, 0, lengthDiff);

    // perform the addition
    for (int i = lengthDiff; i < largerCoefficients.length; i++) {
      // Addition in a field of size 2^m is bitwise XOR; e.g. {1, 2, 3} + {5, 6} has lengthDiff 1
      // and gives {1, 7, 5}.
      sumList[i] = (smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i]);
    }

    // Leading zeros from cancelled top terms are dropped here, e.g. {3, 1} + {3, 4} = {0, 5}
    // becomes {5}.
    return new GaloisPoly(field, sumList);
  }

  @Override
  public final String toString() {
    if (isZero()) {
      return "0";
    }
    StringBuilder result = new StringBuilder(8 * degree());
    for (int degree = degree(); degree >= 0; degree--) {
      // Degree d sits at index length - 1 - d because coefficients are stored highest degree
      // first.
      int coefficient = coefficients[coefficients.length - 1 - degree];
      if (coefficient != 0) {
        if (coefficient < 0) {
          if (degree == degree()) {
            result.append("-");
          } else {
            result.append(" - ");
          }
          coefficient = -coefficient;
        } else {
          if (result.length() > 0) {
            result.append(" + ");
          }
        }
        if (degree == 0 || coefficient != 1) {
          if (coefficient == 0) {
            throw new IllegalArgumentException();
          }
          // In the QR field {1, 0, 2} prints as "x^2 + a": logTable[2] is 1, and a coefficient of
          // 1 is omitted on non-constant terms.
          int alphaPower = field.logTable[coefficient];
          if (alphaPower == 0) {
            result.append('1');
          } else if (alphaPower == 1) {
            result.append('a');
          } else {
            result.append("a^");
            result.append(alphaPower);
          }
        }
        if (degree != 0) {
          if (degree == 1) {
            result.append('x');
          } else {
            result.append("x^");
            result.append(degree);
          }
        }
      }
    }
    return result.toString();
  }

}

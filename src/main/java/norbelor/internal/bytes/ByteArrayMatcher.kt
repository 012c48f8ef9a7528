package norbelor.internal.bytes

/**
 * Defines contract for matching sequences of bytes in {@code byte[]}.
 */
interface ByteArrayMatcher {
  /**
   * Matches length bytes of source from sIndex against target from tIndex.
   */
  fun match(
    sIndex: Int,
    source: ByteArray,
    tIndex: Int,
    target: ByteArray,
    length: Int
  ): Int
}

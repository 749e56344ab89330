package com.velsalin.vas.crypto;

import com.velsalin.security.util.Cryptographer;

/**
 * Hex text of bytes: the client library's Cryptographer.byte2hex, under the name Crypto calls.
 */
public class HexUtil extends Cryptographer {
}

package com.didi.didipay.pay.model;

/**
 * Public key for password encryption: the key text, its id, the algorithm (1 RSA-OAEP) and its
 * expiry in epoch milliseconds.
 */
public class DidipayEncKey {
    public String enc_key;
    public String enc_key_id;
    public int enc_alg_type;
    public String key_expire_time;
}

/*
 * Turns a string into scrambled bytes and back using a one-byte key. encode subtracts the key from
 * every UTF-8 byte, swaps each pair of bytes key positions apart in steps of key + 1, then
 * reverses the array. decode adds the key, reverses, then swaps the same pairs, which undoes
 * encode given its output, length and key. randomKey supplies keys from 4 to 9, and both
 * directions return null instead of throwing.
 */
package com.velrerix.onyxnotes;

import java.util.Random;

/**
 * This is the weak obfuscation and scrambling algorithm used to change the 
 * contents of the note in order to store it.
 * The algorithm works by subtracting a key byte from each content byte 
 * before swapping bytes that are key positions apart, then 
 * reversing the entire content array
 */
public class ByteScrambler {
    
    public byte[] encode(String toEncode, byte key) {
        
        byte[] contents = null;
        
        try {   
            
            contents = toEncode.getBytes("UTF-8");
            int b = contents.length;
            byte temp;
            
            for (int i = 0; i < b; i++) {
                
                contents[i] = (byte)(contents[i] - key);
            }
            
            // Pairs never overlap because the step is key + 1. With 6 bytes and key 4, w = 0 swaps
            // 0 and 4, then w = 5 stops since 9 is not below 6. So [a,b,c,d,e,f] becomes
            // [e,b,c,d,a,f], and reversing it gives [f,a,d,c,b,e].
            for (int w = 0; w < b; w += key + 1) {
                
                if ((w + key) < b) {
                    
                    temp 
                        = contents[w] ; 
                    contents[w] 
                        = contents[w + key] ;
                    contents[w + key] 
                        = temp ;
                }
            }            
            
            int bHalf = b / 2;
            
            int finalPos = b - 1;
            
            for (int i = 0; i < bHalf; i++) {
                
                temp = contents[i];
                contents[i] = contents[finalPos];
                contents[finalPos] = temp;
                
                finalPos--;
            }
        } catch (Exception e) {
            
            contents = null;
        }
        return contents;
    }    
    
    /**
     * Adding the key can come first because per-byte arithmetic does not depend on where bytes
     * sit. The reverse must come before the swaps because encode did them in the opposite order. A
     * size larger than input reads past its end, lands in the catch and yields null.
     */
    public byte[] decode(byte key, byte[] input, int size) {
        
        byte[] output = new byte[size];
                        
        try {                          
            for (int i = 0; i < size; i++) {
                
                output[i] = 
                    (byte)(input[i] + key);
            }
            
            
            int outputHalf = output.length / 2;
        
            int finalPos = output.length - 1;
            byte temp;
            
            for (int i = 0; i < outputHalf; i++) {
                
                temp = output[i];
                output[i] = output[finalPos];
                output[finalPos] = temp;
                
                finalPos--;
            }
                        
            for (int w = 0; w < size; w += key + 1) {
                
                if ((w + key) <  output.length) {
                    
                    temp = 
                        output[w] ; 
                    output[w] = 
                        output[w + key] ;
                    output[w + key] = 
                        temp ;
                }
            }
            
            
        } catch (Exception e) {
            
            output = null;
        }
        return output;
    }    
    
    public byte randomKey() {
        
        byte byt;
        
        Random num = new Random();        

        // nextInt(10) gives 0 to 9, and rejecting 0 to 3 leaves keys 4 to 9.
        do {
            
            byt = (byte)num.nextInt(10);
            
        } while (byt <= 3);
        
        return byt;
    }    
}

/*
 * Provides licence helpers: a parser that splits a space-separated licence into four-character
 * quads, generators that build such quad strings, DES decryption of Base64 text with a Base64 key,
 * an MD5 hex digest, and a routine that posts system properties to a server. validate separates a
 * version token from the rest and passes the rest to quad. quad walks the quads recursively and
 * reports each one to a lazily created Coordinates held in the evaluator field. wrap and decode
 * share the static algorithm name. Checked failures in decode and hash are rethrown as
 * SparksException, while activateUserProfile reports failure by returning false.
 */
package com.zendelix.sparks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import java.util.Base64;

public class Sparks {

	private static String tag = "tdl1";

	int[] digits = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	/**
	 * Created on the first quad call and kept afterwards, so every later validate or quad call on
	 * the same Sparks instance reports to the same Coordinates object.
	 */
	Coordinates evaluator;

	/**
	 * Read by both wrap and decode, so the key factory and the cipher are looked up under the same
	 * name; it is public and not final, so a change affects both.
	 */
	public static String algorithm = "DES";

	/**
	 * Consumes one space-separated token per call and recurses on the remainder, passing offset
	 * plus one. Example: for "AB12 CD34" it calls show(0, 4, 9) for "AB12", recurses on "CD34",
	 * finds no space, calls show(1, -1, 4) and returns the evaluator. Each token must be exactly
	 * four characters, so an empty string, a trailing space or a double space ends in "broken
	 * quad"; a fifth quad reaches offset 4 and fails with "key length not supported".
	 */
	private Coordinates quad(int offset, String evaluate) throws SparksException {
		if (evaluator == null) {
			evaluator = new Coordinates();
		}
		String small;
		// When no space remains, index stays -1, the whole remainder is taken as the final quad,
		// and that -1 is what show receives.
		int index = evaluate.indexOf(" ");
		if (index == -1)
			small = evaluate.substring(0, evaluate.length());
		else
			small = evaluate.substring(0, index);
		System.out.print("evaluate=" + small + ", ");
		System.out.print("offset=" + offset + ", ");
		// The length check runs before the offset switch, so a malformed fifth token is reported
		// as "broken quad" rather than as an unsupported length.
		if (small.length() != 4)
			throw new SparksException("broken quad");
		switch (offset) {
			case 0 :
				// Each valid offset makes the same call: the quad's position, the index of the
				// following space (or -1 for the last quad) and the length of the remaining text.
				evaluator.show(offset, index, evaluate.length());
				break;
			case 1 :
				evaluator.show(offset, index, evaluate.length());
				break;
			case 2 :
				evaluator.show(offset, index, evaluate.length());
				break;
			case 3 :
				evaluator.show(offset, index, evaluate.length());
				break;
			default : {
				throw new SparksException("key length not supported");
			}

		}
		// Only this call's copy changes; the recursive call receives the advanced value as its
		// argument.
		offset++;

		if (index != -1)
			return quad(offset, evaluate.substring(index + 1, evaluate
					.length()));
		return evaluator;
	}

	/**
	 * Expects a version token, one space, then the quads; without any space indexOf returns -1 and
	 * substring(0, -1) throws StringIndexOutOfBoundsException. Only the first space splits, so "1
	 * AB12 CD34" gives version "1" and quads "AB12 CD34".
	 */
	private void validate(String licence) throws SparksException {

		System.out.println("license = " + licence);

		String version = licence.substring(0, licence.indexOf(' '));
		String chiper = licence
				.substring(licence.indexOf(' ') + 1, licence.length());

		System.out.println("version = " + version);
		System.out.println("license = " + chiper);

		// decode license

		System.out.println();

		// Parsing always starts at offset 0, so the part after the version may hold one to four
		// quads.
		Coordinates result = quad(0, chiper);

		// Printed through the Coordinates object's own string form.
		System.out.println(result);

	}

	/**
	 * Create a string of random quads, each made of four hex digits, with the
	 * quads separated by spaces.
	 * 
	 * 
	 * @param nbr
	 *            number of quads
	 * 
	 * @param roffset
	 *            not used
	 * 
	 * @return the generated quads
	 */
	private String createRandom(int nbr, int roffset) {

		String result = "";
		for (int i = 0; i < nbr; i++) {
			for (int j = 0; j < 4; j ++) {
				// Math.random returns a value in [0, 1), so the product stays below 16 and the
				// cast yields 0 to 15, exactly one hex digit.
				int number = (int) ((Math.random() * 16));
				String s = Integer.toHexString(number);
				result += s.substring(0, 1).toUpperCase();
				// A space follows every fourth digit except in the last quad, so nbr quads give 5
				// * nbr - 1 characters, for example nbr 2 gives text shaped like "3F0A 9C1B"; nbr
				// 0 or less gives an empty string.
				if (j == 3 && (i != nbr - 1)) {
					result += " ";
				}
			}
		}
		return result;
	}

	/**
	 * Create a string of quads, each repeating the first hex digit of roffset
	 * four times, with the quads separated by spaces.
	 * 
	 * 
	 * @param nbr
	 *            number of quads
	 * 
	 * @param roffset
	 *            value whose first hex digit fills every quad
	 * 
	 * @return the generated quads
	 */
	private String createKey(int nbr, int roffset) {
		String result = "";
		for (int i = 0; i < nbr; i++) {
			for (int j = 0; j < 4; j ++) {
				// Only the first hex digit counts: roffset 43 is "2b", so nbr 2 yields "2222
				// 2222"; a negative value is printed in two's complement, so -1 becomes "ffffffff"
				// and every position is F.
				String s = Integer.toHexString(roffset);
				result += s.substring(0, 1).toUpperCase();
				if (j == 3 && (i != nbr - 1)) {
					result += " ";
				}
			}
		}
		return result;	}

	/**
	 * Always returns an empty string.
	 */
	private String create(int length, int roffset) {
			return "";

	}

	/**
	 * Always returns an empty string.
	 */
	private String createKey(int length) {
			
		return "";
	}


	// helper methods
	
	protected SecretKey wrap(String key) 
		throws IOException, NoSuchAlgorithmException, InvalidKeyException, InvalidKeySpecException  {
			// Decodes the key with the MIME Base64 decoder, which skips line breaks and other
			// characters outside the Base64 alphabet; DESKeySpec takes the first eight decoded
			// bytes and throws InvalidKeyException when fewer than eight are available.
			DESKeySpec desKeySpec = new DESKeySpec(Base64.getMimeDecoder().decode(key));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
			
			return keyFactory.generateSecret(desKeySpec);
	}

	/**
	 * Decrypts MIME-Base64 ciphertext with the key built by wrap, using the provider's default
	 * mode and padding for the algorithm name, and returns the plaintext read as UTF-8. Checked
	 * failures are wrapped in SparksException; Base64 decoding errors surface as
	 * IllegalArgumentException, which is unchecked and passes through unwrapped.
	 */
	public String decode(String encrypted, String key) throws SparksException {

		try {
			Cipher cipher = null;
	
			cipher = Cipher.getInstance(algorithm);
			SecretKey secretKey = wrap(key);
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
	
			// decrypt the Base64 decoded data
			byte[] decryptedData = cipher.doFinal(Base64.getMimeDecoder()
					.decode(encrypted));
	
			// "UTF8" is a Java alias for the UTF-8 charset, so no UnsupportedEncodingException is
			// expected in practice.
			return new String(decryptedData, "UTF8");
		} catch (InvalidKeyException e) {
			throw new SparksException(e);
		} catch (InvalidKeySpecException e) {
			throw new SparksException(e);
		} catch (NoSuchPaddingException e) {
			throw new SparksException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new SparksException(e);
		} catch (IOException e) {
			throw new SparksException(e);
		} catch (BadPaddingException e) {
			throw new SparksException(e);
		} catch (IllegalBlockSizeException e) {
			throw new SparksException(e);
		}
	}
	
	/**
	 * Prefixes each status line with "Sparks: " on standard output.
	 */
	protected static void info(String s) {
		System.out.println("Sparks: "+ s);
	}

	public boolean activateUserProfile(String server, String data1, String data2) {
		
		String target = "/sparks/";
	
		info("Sending system specification to " + server);
		info("Information transmitted: data1/data2 (serial derivative), os.arch, os.name, os.verson, java.vm.vendor, java.vm.version, user.country, user.language, user.timezone");
	    try {
	        String data = "data1=" + URLEncoder.encode(data1, "UTF-8");		
	        data += "&data2=" + URLEncoder.encode(data2, "UTF-8");
	        // Missing properties are sent as the literal "undefined" rather than left out, so the
	        // form always carries all ten fields.
	        data += "&arch=" + URLEncoder.encode(System.getProperty("os.arch", "undefined"), "UTF-8");
	        data += "&name=" + URLEncoder.encode(System.getProperty("os.name", "undefined"), "UTF-8");
	        data += "&version=" + URLEncoder.encode(System.getProperty("os.version", "undefined"), "UTF-8");
	        data += "&vendor=" + URLEncoder.encode(System.getProperty("java.vm.vendor", "undefined"), "UTF-8");
	        data += "&vm=" + URLEncoder.encode(System.getProperty("java.vm.version", "undefined"), "UTF-8");
	        data += "&country=" + URLEncoder.encode(System.getProperty("user.country", "undefined"), "UTF-8");
	        data += "&language=" + URLEncoder.encode(System.getProperty("user.language", "undefined"), "UTF-8");
	        data += "&timezone=" + URLEncoder.encode(System.getProperty("user.timezone", "undefined"), "UTF-8");
	        
	        // Send data
	        URL url = new URL(server + target);
	        URLConnection conn = url.openConnection();
	        // Enabling output makes an HTTP connection send the body as a POST request.
	        conn.setDoOutput(true);
	        // The writer uses the platform default charset, which does not alter the body here
	        // because URL encoding leaves only ASCII characters.
	        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
	        wr.write(data);
	        wr.flush();
	
	        // Get the response
	        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	        StringBuffer sb = new StringBuffer();
	        String line;
	        while ((line = rd.readLine()) != null) {
	            sb.append(line);
	        }
	        // The body is collected only to report its length; its content is not examined.
	        info("Server response size was " + sb.length());
	        wr.close();
	        rd.close();
	    } catch (Exception e) {
	        info("Unable to activate user profile: " + e.getMessage());
	        return false;
	    }
	    return true;
	}

	public static void main(String[] args) throws Exception {
	}

	/**
	 * Hashes the UTF-8 bytes with MD5 and prints the 16-byte digest as an unsigned hex number.
	 * Because BigInteger drops leading zeros, the result can be shorter than 32 characters: a
	 * digest starting with byte 0x0A gives text starting with "a", not "0a".
	 */
	public String hash(String passwordToHash) throws SparksException {

		String hashword;
		try {
			MessageDigest md;
			md = MessageDigest.getInstance("MD5");
		
			md.update(passwordToHash.getBytes("utf8"));
			hashword = new BigInteger(1, md.digest()).toString(16);

		} catch (NoSuchAlgorithmException e) {
			throw new SparksException(e);
		} catch (UnsupportedEncodingException e) {
			throw new SparksException(e);
		}
		return hashword;

	}

	
	/**
	 * Embedded GIF image data.
	 */ 
	public static char[] table = {
		71, 73, 70, 56, 57, 97, 8, 1, 45, 0, 179, 0, 0, 68, 0, 0, 187, 0, 0, 238,
		0, 0, 153, 0, 0, 17, 0, 0, 221, 0, 0, 102, 0, 0, 34, 0, 0, 51, 0, 0,
		136, 0, 0, 85, 0, 0, 204, 0, 0, 170, 0, 0, 119, 0, 0, 255, 0, 0, 0, 0,
		0, 33, 249, 4, 0, 0, 0, 0, 0, 44, 0, 0, 0, 0, 8, 1, 45, 0, 0, 4,
		255, 240, 201, 73, 171, 181, 160, 233, 125, 187, 255, 96, 40, 142, 100, 41, 101, 155, 70, 161,
		233, 154, 170, 102, 12, 190, 116, 122, 60, 172, 102, 88, 7, 45, 119, 13, 135, 112, 248, 27,
		17, 16, 197, 164, 146, 20, 28, 10, 41, 77, 39, 212, 249, 92, 38, 169, 88, 39, 224, 17,
		21, 10, 44, 221, 170, 53, 236, 176, 118, 12, 133, 134, 121, 205, 38, 79, 169, 111, 41, 59,
		150, 173, 111, 201, 91, 10, 3, 187, 118, 207, 31, 8, 1, 66, 106, 127, 133, 50, 126, 18,
		136, 92, 124, 134, 35, 1, 143, 143, 11, 67, 5, 144, 143, 72, 100, 132, 19, 2, 140, 99,
		156, 102, 4, 3, 78, 153, 141, 164, 51, 158, 138, 138, 165, 34, 0, 67, 163, 19, 81, 155,
		14, 11, 43, 67, 177, 101, 102, 169, 75, 182, 131, 170, 189, 64, 167, 192, 112, 190, 171, 173,
		23, 81, 123, 66, 4, 175, 94, 130, 98, 75, 185, 74, 88, 174, 195, 189, 7, 0, 215, 216,
		113, 68, 203, 194, 212, 31, 172, 188, 96, 67, 6, 67, 10, 19, 146, 14, 3, 205, 183, 157,
		221, 102, 210, 222, 241, 30, 168, 158, 242, 21, 224, 14, 211, 139, 66, 0, 5, 66, 3, 18,
		8, 140, 91, 215, 167, 222, 18, 120, 246, 18, 38, 10, 38, 71, 33, 173, 112, 21, 162, 0,
		8, 229, 160, 128, 4, 5, 67, 14, 16, 252, 64, 64, 193, 134, 60, 191, 255, 220, 97, 48,
		144, 194, 0, 0, 101, 30, 16, 130, 200, 1, 224, 198, 8, 4, 57, 26, 180, 44, 210, 241,
		99, 17, 122, 34, 49, 164, 152, 41, 195, 99, 3, 5, 40, 47, 224, 211, 39, 17, 163, 144,
		27, 9, 132, 204, 90, 23, 38, 128, 132, 3, 20, 157, 8, 104, 16, 84, 155, 179, 9, 8,
		6, 236, 162, 178, 96, 199, 4, 124, 117, 134, 128, 124, 26, 149, 171, 215, 14, 80, 183, 58,
		41, 144, 192, 101, 68, 42, 78, 31, 64, 197, 50, 181, 42, 183, 134, 251, 240, 66, 147, 91,
		214, 73, 215, 14, 235, 248, 61, 80, 176, 117, 128, 221, 19, 197, 196, 241, 19, 40, 100, 135,
		63, 7, 9, 30, 48, 133, 251, 192, 128, 218, 73, 72, 222, 230, 36, 83, 103, 1, 74, 176,
		97, 29, 140, 229, 76, 165, 64, 230, 10, 73, 67, 139, 82, 60, 196, 169, 229, 176, 166, 89,
		111, 91, 232, 14, 26, 233, 181, 167, 39, 4, 22, 109, 20, 203, 97, 28, 137, 53, 139, 150,
		44, 132, 193, 1, 177, 196, 7, 193, 37, 167, 90, 64, 238, 188, 179, 37, 164, 86, 61, 196,
		51, 112, 234, 195, 37, 244, 13, 43, 224, 172, 118, 236, 78, 34, 91, 13, 192, 60, 180, 115,
		225, 209, 113, 226, 253, 142, 189, 123, 133, 221, 175, 177, 196, 197, 16, 60, 206, 29, 47, 229,
		37, 76, 94, 11, 94, 64, 85, 69, 160, 97, 167, 70, 255, 128, 118, 176, 7, 158, 3, 167,
		221, 22, 154, 57, 119, 9, 241, 24, 117, 254, 89, 197, 14, 116, 206, 164, 178, 157, 106, 185,
		237, 118, 89, 62, 29, 12, 101, 12, 114, 8, 76, 82, 156, 126, 173, 192, 54, 64, 3, 9,
		60, 232, 4, 3, 18, 82, 160, 162, 131, 9, 104, 128, 12, 87, 215, 81, 119, 31, 22, 11,
		196, 168, 21, 22, 5, 40, 67, 192, 86, 108, 41, 128, 77, 3, 47, 86, 36, 225, 36, 39,
		166, 152, 5, 139, 13, 86, 200, 80, 122, 89, 228, 216, 192, 142, 165, 5, 181, 91, 88, 207,
		125, 85, 223, 93, 121, 108, 69, 200, 126, 42, 209, 70, 69, 130, 156, 4, 232, 202, 1, 106,
		85, 16, 230, 3, 63, 82, 33, 192, 88, 160, 192, 211, 155, 16, 1, 252, 182, 221, 89, 164,
		185, 194, 25, 153, 181, 61, 41, 70, 155, 82, 193, 185, 93, 38, 87, 194, 56, 165, 0, 95,
		116, 184, 165, 152, 121, 204, 40, 68, 102, 96, 174, 38, 219, 63, 77, 178, 211, 215, 124, 18,
		230, 182, 38, 25, 89, 62, 208, 151, 69, 97, 136, 119, 129, 138, 83, 85, 202, 225, 164, 233,
		84, 218, 162, 170, 98, 14, 209, 233, 167, 186, 101, 97, 216, 4, 29, 121, 224, 33, 107, 121,
		148, 103, 36, 137, 202, 149, 230, 193, 139, 137, 82, 56, 33, 76, 50, 50, 120, 15, 22, 99,
		173, 137, 206, 16, 0, 93, 192, 152, 255, 19, 8, 132, 225, 158, 80, 38, 101, 73, 134, 69,
		29, 0, 203, 106, 171, 78, 118, 179, 44, 165, 206, 98, 1, 41, 143, 191, 41, 10, 145, 125,
		79, 57, 209, 108, 114, 249, 172, 73, 193, 116, 25, 113, 59, 161, 8, 115, 10, 54, 65, 152,
		207, 150, 227, 193, 110, 13, 232, 90, 203, 0, 6, 184, 101, 10, 21, 250, 72, 135, 133, 75,
		234, 65, 41, 76, 190, 66, 24, 107, 1, 191, 188, 74, 58, 194, 173, 194, 129, 244, 224, 89,
		145, 218, 43, 20, 178, 242, 138, 64, 0, 0, 9, 124, 139, 220, 189, 4, 63, 164, 197, 60,
		84, 24, 167, 90, 1, 12, 52, 208, 105, 165, 99, 29, 75, 69, 30, 9, 119, 43, 71, 128,
		49, 91, 197, 228, 149, 57, 127, 16, 200, 35, 222, 77, 96, 0, 36, 9, 66, 18, 84, 2,
		144, 144, 81, 46, 155, 8, 237, 5, 200, 148, 34, 115, 76, 178, 196, 194, 86, 98, 117, 0,
		47, 58, 117, 97, 22, 2, 12, 208, 179, 210, 30, 48, 124, 106, 205, 19, 250, 65, 198, 213,
		149, 100, 29, 113, 116, 9, 57, 45, 65, 211, 6, 101, 181, 97, 22, 201, 150, 108, 234, 129,
		101, 16, 16, 117, 104, 5, 196, 236, 246, 3, 112, 247, 41, 184, 28, 10, 98, 183, 246, 85,
		246, 252, 29, 56, 94, 4, 56, 10, 94, 221, 84, 23, 78, 93, 64, 142, 83, 183, 174, 176,
		32, 44, 174, 176, 255, 94, 140, 72, 174, 218, 225, 216, 58, 164, 184, 221, 136, 232, 29, 214,
		2, 0, 215, 155, 221, 219, 118, 203, 139, 247, 132, 19, 205, 173, 210, 232, 146, 146, 189, 170,
		231, 161, 29, 142, 105, 219, 226, 134, 173, 185, 24, 100, 116, 13, 148, 150, 51, 83, 16, 38,
		30, 216, 36, 175, 124, 242, 23, 40, 48, 64, 145, 116, 161, 196, 169, 239, 164, 251, 89, 118,
		231, 200, 46, 175, 125, 54, 236, 210, 233, 144, 188, 14, 203, 124, 50, 230, 76, 115, 117, 24,
		206, 198, 183, 94, 99, 188, 86, 28, 96, 64, 200, 97, 49, 72, 70, 248, 38, 143, 108, 59,
		171, 1, 10, 236, 8, 101, 223, 147, 113, 57, 122, 71, 233, 216, 96, 14, 214, 60, 169, 177,
		142, 106, 199, 161, 2, 253, 172, 160, 128, 168, 17, 194, 127, 40, 163, 2, 194, 172, 183, 170,
		4, 58, 97, 129, 32, 216, 205, 238, 18, 23, 189, 108, 249, 74, 128, 123, 129, 151, 198, 0,
		167, 190, 7, 168, 237, 2, 33, 122, 68, 140, 12, 128, 0, 159, 60, 98, 90, 225, 170, 158,
		155, 202, 245, 162, 208, 221, 79, 128, 38, 228, 159, 5, 82, 24, 128, 21, 186, 68, 131, 223,
		19, 150, 3, 152, 4, 64, 200, 176, 106, 122, 21, 0, 212, 248, 14, 56, 4, 81, 201, 43,
		104, 18, 168, 92, 136, 62, 24, 67, 39, 120, 133, 51, 68, 148, 144, 168, 110, 72, 62, 97,
		255, 65, 241, 1, 82, 212, 93, 16, 73, 195, 128, 255, 100, 193, 45, 126, 240, 151, 44, 170,
		114, 128, 189, 65, 174, 22, 91, 112, 159, 2, 44, 72, 181, 170, 121, 10, 11, 179, 178, 192,
		118, 38, 184, 36, 51, 18, 16, 135, 93, 236, 34, 29, 183, 116, 182, 88, 57, 97, 131, 242,
		184, 77, 215, 80, 4, 61, 39, 250, 97, 144, 14, 50, 137, 243, 194, 50, 138, 66, 21, 131,
		51, 5, 72, 18, 244, 226, 168, 22, 1, 36, 64, 72, 0, 80, 128, 146, 168, 176, 46, 69,
		106, 50, 11, 142, 164, 224, 182, 132, 152, 73, 70, 210, 205, 144, 173, 25, 227, 235, 38, 225,
		199, 134, 88, 146, 58, 78, 220, 90, 56, 246, 22, 26, 81, 169, 177, 61, 104, 156, 165, 131,
		106, 185, 185, 98, 94, 133, 151, 97, 113, 34, 16, 251, 135, 133, 95, 186, 233, 57, 136, 64,
		19, 132, 68, 24, 186, 245, 97, 65, 60, 166, 3, 207, 255, 156, 201, 157, 220, 144, 129, 155,
		181, 128, 166, 42, 1, 201, 38, 100, 226, 241, 61, 58, 84, 136, 27, 226, 19, 37, 253, 5,
		18, 1, 178, 91, 0, 18, 182, 50, 22, 93, 206, 167, 113, 2, 18, 10, 244, 178, 16, 0,
		113, 194, 129, 157, 56, 114, 39, 23, 115, 129, 79, 234, 76, 99, 153, 162, 99, 196, 92, 74,
		83, 176, 84, 196, 137, 71, 103, 113, 220, 238, 26, 208, 73, 87, 196, 142, 150, 107, 3, 112,
		39, 5, 12, 80, 185, 21, 45, 240, 145, 219, 73, 67, 72, 56, 55, 56, 182, 125, 133, 74,
		110, 202, 232, 5, 16, 170, 78, 79, 28, 192, 39, 46, 179, 2, 11, 88, 40, 131, 153, 190,
		236, 4, 36, 209, 65, 207, 108, 149, 83, 13, 8, 233, 3, 138, 120, 233, 6, 110, 234, 13,
		0, 244, 212, 36, 65, 52, 193, 223, 146, 202, 212, 34, 54, 245, 169, 109, 48, 8, 84, 167,
		74, 78, 170, 90, 149, 9, 82, 189, 106, 83, 151, 170, 213, 174, 86, 213, 171, 73, 229, 42,
		88, 175, 42, 214, 177, 82, 163, 172, 102, 133, 42, 90, 211, 170, 138, 181, 178, 53, 172, 89,
		125, 107, 60, 220, 42, 215, 132, 230, 164, 174, 115, 141, 43, 94, 161, 26, 147, 130, 237, 213,
		23, 125, 253, 171, 87, 35, 0, 0, 59}; 


}

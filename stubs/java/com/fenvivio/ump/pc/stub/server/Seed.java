/*
 * Stand-in for the business server (test/demo only): the seed data it starts from, read from one
 * JSON file (stubs/seed/business-seed.json): users, geography, seasons, commodities, bag types,
 * rates, assay parameters, centres with their settings, warehouses, mills, other masters, the
 * accepted app versions and the private RSA key (file named by server.privateKey, next to the seed)
 * whose public half is the app's asset upppublic.der.
 */
package com.fenvivio.ump.pc.stub.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

final class Seed {

    private final Map<String, Object> root;
    private final PrivateKey privateKey;

    @SuppressWarnings("unchecked")
    Seed(File file) throws IOException {
        root = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        File keyFile = new File(file.getAbsoluteFile().getParentFile(), str(server(), "privateKey"));
        try {
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(keyFile.toPath())));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("private key " + keyFile + ": " + e, e);
        }
    }

    /**
     * Decrypts an ID number that the app encrypted with upppublic.der (AsignImpl.getEncrypt:
     * RSA/ECB/PKCS1Padding, Base64 with line breaks).
     */
    String decrypt(String base64) throws java.security.GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> server() {
        return (Map<String, Object>) root.get("server");
    }

    /** Records of a top-level list, or of a list inside the "masters" object. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String name) {
        Object value = root.get(name);
        if (value == null && root.get("masters") != null)
            value = ((Map<String, Object>) root.get("masters")).get(name);
        return value == null ? Collections.<Map<String, Object>>emptyList() : (List<Map<String, Object>>) value;
    }

    /** First record of a list whose field equals the value (ignoring case), or null. */
    Map<String, Object> find(String listName, String field, String value) {
        for (Map<String, Object> record : list(listName))
            if (value != null && value.equalsIgnoreCase(str(record, field)))
                return record;
        return null;
    }

    List<Map<String, Object>> where(String listName, String field, String value) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> record : list(listName))
            if (value != null && value.equalsIgnoreCase(str(record, field)))
                result.add(record);
        return result;
    }

    List<String> acceptedVersions() {
        return strings(server(), "acceptedVersions");
    }

    /**
     * The season whose lot-collection window holds today (dates as yyyy-MM-dd HH:mm:ss compare as
     * text), else the last one listed.
     */
    Map<String, Object> currentSeason(String now) {
        List<Map<String, Object>> seasons = list("seasons");
        for (Map<String, Object> season : seasons)
            if (str(season, "lotStart").compareTo(now) <= 0 && now.compareTo(str(season, "lotEnd")) <= 0)
                return season;
        return seasons.isEmpty() ? null : seasons.get(seasons.size() - 1);
    }

    static String str(Map<String, Object> record, String field) {
        Object value = record == null ? null : record.get(field);
        return value == null ? null : value.toString();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> object(Map<String, Object> record, String field) {
        Object value = record == null ? null : record.get(field);
        return value == null ? Collections.<String, Object>emptyMap() : (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> objects(Map<String, Object> record, String field) {
        Object value = record == null ? null : record.get(field);
        return value == null ? Collections.<Map<String, Object>>emptyList() : (List<Map<String, Object>>) value;
    }

    @SuppressWarnings("unchecked")
    static List<String> strings(Map<String, Object> record, String field) {
        Object value = record == null ? null : record.get(field);
        return value == null ? Collections.<String>emptyList() : (List<String>) value;
    }
}

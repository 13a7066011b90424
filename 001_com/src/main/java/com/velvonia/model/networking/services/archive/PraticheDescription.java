/*
 * Loads a table from product codes to descriptions out of the bundled asset
 * getDescrizionePratiche.json and answers lookups against it. The first getInstance call reads the
 * whole asset through the application context and parses it with Jackson as a generic map. It then
 * keeps the "codiciProdotto" object as a string map inside the inner mapping class.
 * getDescrizioneNomeProdotto passes lookups to that mapping, with a fixed fallback when parsing
 * failed.
 */
package com.velvonia.model.networking.services.archive;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velvonia.ApplicationInstance;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class PraticheDescription
{
    private PraticheDescriptionMapping mMapping;

    private static PraticheDescription instance;

    private PraticheDescription()
    {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = null;
        Context context = ApplicationInstance.getAppContext();

        try
        {
            // An IOException while opening or reading is swallowed here, and whatever text was
            // read before it is still handed to the parser below.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("getDescrizionePratiche.json")));

            String line;
            // Lines are joined with no separator, which JSON does not need.
            while ((line = reader.readLine()) != null)
                text.append(line);

        }
        catch (IOException e)
        {

        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        ObjectMapper objectMapper = new ObjectMapper();
        TypeReference<HashMap<String, Object>> typeRef
                = new TypeReference<HashMap<String, Object>>()
        {
        };

        try
        {
            HashMap<String, Object> map = objectMapper.readValue(text.toString(), typeRef);

            // The cast is unchecked, so the entries under "codiciProdotto" are used as strings
            // without any check.
            mMapping = new PraticheDescription.PraticheDescriptionMapping((Map<String, String>) map.get("codiciProdotto"));
        }
        catch (IOException e)
        {
            // A null mapping is how getDescrizioneNomeProdotto learns that parsing failed.
            mMapping = null;
        }

    }

    /**
     * Builds the instance on the first call, and later calls reuse the stored one.
     */
    public static PraticheDescription getInstance()
    {
        if (instance == null)
            instance = new PraticheDescription();

        return instance;
    }


    public String getDescrizioneNomeProdotto(String codice)
    {
        // Returns "--" when the file could not be parsed and "" for a code missing from a parsed
        // file, so callers can tell the two cases apart.
        if (mMapping == null)
            return "--";
        else
            return mMapping.lookupDescription(codice);
    }


    private class PraticheDescriptionMapping
    {
        private Map<String, String> descriptions;

        public PraticheDescriptionMapping(Map<String, String> map)
        {
            descriptions = map;
        }

        /**
         * containsKey is checked first, so an unknown code yields "" instead of null.
         */
        public String lookupDescription(String codice)
        {
            if (!descriptions.containsKey(codice))
                return "";

            return descriptions.get(codice);
        }
    }
}

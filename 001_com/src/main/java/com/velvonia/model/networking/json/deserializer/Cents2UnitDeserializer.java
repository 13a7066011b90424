package com.velvonia.model.networking.json.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Reads an amount the server sends in cents (e.g. 150000 for a card limit) as an amount in euro
 * (1500.00), so the card screens show and compare every amount in the same unit. Numbers and
 * numeric strings are accepted; an empty string reads as null.
 */
public class Cents2UnitDeserializer extends JsonDeserializer<BigDecimal> {

    private static final BigDecimal CENTS_PER_UNIT = BigDecimal.valueOf(100);

    @Override
    public BigDecimal deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        String text = parser.getValueAsString();
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text.trim()).divide(CENTS_PER_UNIT);
        } catch (NumberFormatException e) {
            return (BigDecimal) context.handleWeirdStringValue(BigDecimal.class, text, "not an amount in cents");
        }
    }
}

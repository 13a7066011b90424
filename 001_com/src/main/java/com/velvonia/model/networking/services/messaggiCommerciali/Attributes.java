/*
 * A plain string-to-string map, so the keys and values of a JSON object land in it as entries
 * without any declared fields.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        
})
public class Attributes extends HashMap<String, String> {

}

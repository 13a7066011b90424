/*
 * Keeps a bounded, insertion-ordered list of PrelievoCSA entries with the oldest at index 0, where
 * a new entry first displaces a stored entry with the same csaCode. The list is rebuilt from a
 * JSON array and written back with Jackson, so its state can round-trip through a string:
 * construct from JSON, enqueue, then save the output of toJson.
 */
package com.velvonia.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.velvonia.applogic.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;

public class PrelievoCSAQueue {

    private int maxSize=4;//means that at most 4 elements are allowed into a queue
    private ArrayList<PrelievoCSA> items;

    private String logPrefix = this.getClass().getSimpleName()+", ";

    public PrelievoCSAQueue() {
    }

    /**
     * Creates an empty list with room for maxSize entries; this is the only constructor that sets
     * a limit other than 4.
     */
    public PrelievoCSAQueue(int maxSize) {
        this.maxSize = maxSize;
        //create an array
        items = new ArrayList<>(maxSize);
    }

    /**
     * Only items is filled from JSON, so maxSize stays 4 here; on an IOException the error is
     * logged and items keeps its null default.
     */
    public PrelievoCSAQueue(String jsonPrelievoCSAQueue){
        LogUtils.logInfo("Cardless", logPrefix +"constructor from json");
        ObjectMapper mapper;
        try {
            mapper = new ObjectMapper();
            JavaType type = mapper.getTypeFactory().constructCollectionType(ArrayList.class, PrelievoCSA.class);
            items = mapper.readValue(jsonPrelievoCSAQueue,type);
        } catch (IOException e) {
            LogUtils.logError("Cardless", logPrefix +"constructor from json, conversion error! "+e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    public ArrayList<PrelievoCSA> getItems() {
        return items;
    }

    /**
     * Returns 0 on success or -1 if anything throws, logging the error instead of propagating it.
     */
    public int enqueue(PrelievoCSA prelievoCSA){

        LogUtils.logInfo("Cardless", logPrefix +"putPrelievoInQueue");

        try {
            //remove all occurrences with the same csaCode
            for(int i=0;i<items.size();i++){
                // Matching entries are dropped before the size check, so re-queuing a known code
                // does not evict another entry: with codes [1,2,3,4] and maxSize 4, enqueueing 3
                // gives [1,2,4,3].
                if(items.get(i)!=null && items.get(i).getCsaCode()==prelievoCSA.getCsaCode()){
                    items.remove(i);
                }
            }

            //if is full: append the new item and drop the oldest one
            if(items.size() == maxSize){
                LogUtils.logInfo("Cardless", logPrefix +"putPrelievoInQueue, full, shift to the right, push on head, remove last");
                // Appending and then dropping index 0 turns codes [1,2,3,4] plus 5 into
                // [1,2,3,4,5] and then [2,3,4,5], so the oldest entry goes.
                items.add(prelievoCSA);
                items.remove(0);
            }else{//if is not full
                LogUtils.logInfo("Cardless", logPrefix +"putPrelievoInQueue, not full, adding into array");
                //add to the list of items
                items.add(prelievoCSA);
            }
            return 0;
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError("Cardless", logPrefix +"putPrelievoInQueue error! "+e.getMessage());
            return -1;
        }
    }

    public boolean isEmpty(){
        return items.isEmpty();
    }

    public String toJson(){
        LogUtils.logInfo("Cardless", logPrefix +"toJSON, writing down the json");
        //serialization
        ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
        // On failure the literal ERROR is returned instead of JSON, so callers that store the
        // result must test for it.
        String json="ERROR";
        try {
            // Only the items list is written, as a pretty-printed JSON array; maxSize is not kept,
            // and a queue read back from this output gets 4.
            json = ow.writeValueAsString(this.items);
            LogUtils.logInfo("Cardless", logPrefix +"toJSON, json:["+json+"]");
        } catch (JsonProcessingException e) {
            LogUtils.logThrowable(e);
            LogUtils.logError("Cardless", logPrefix +"toJSON error! "+e.getMessage());
        }
        return json;
    }
}

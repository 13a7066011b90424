package com.velvonia.model.networking.services.blockcartavirtuale.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of the virtual card block: the card to block, under "blockVirtualCardI" like the other
 * virtual card calls.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestBlockCartaVirtualePayload {

    @JsonProperty("blockVirtualCardI")
    private BlockVirtualCardI blockVirtualCardI;

    public BlockVirtualCardI getBlockVirtualCardI() {
        return blockVirtualCardI;
    }

    public void setBlockVirtualCardI(BlockVirtualCardI blockVirtualCardI) {
        this.blockVirtualCardI = blockVirtualCardI;
    }
}

package com.ak.torch.base.model;

/**
 * One ad of a torch ad server reply.
 */
public class AdSlotInfo {
}

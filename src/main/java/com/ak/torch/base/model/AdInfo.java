package com.ak.torch.base.model;

/**
 * The ad's info as an ad unit hands it out ({@code AdConfig.getAdInfo()}); its members join with
 * the callers that read them.
 */
public class AdInfo {
}

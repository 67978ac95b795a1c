package com.bytedance.bdtracker;

/**
 * Stand-in for the torch's outside ad platform plug-ins (com.ak.torch.pl*): an ad event handed to
 * them (AdRequestFactory 102011). Its content is theirs; nothing in the tree reads it.
 */
public class AdEvent {
}

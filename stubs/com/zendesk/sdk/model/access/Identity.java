// Stand-in for the Zendesk SDK's Identity: who the support requests are made as.
package com.zendesk.sdk.model.access;

public interface Identity {
}

package com.app.smzoneonline.fragment;

import com.app.smzoneonline.datamodel.UserDetail;

/**
 * Balance enquiry: the win ledger screen, listing all of the user's entries from mybalance.
 */
public class GameLedgerFragment extends GameWinLedgerFragment {

    @Override
    String ledgerUrl() {
        // Only the URL differs from the win ledger. The user id is read each time the screen
        // loads.
        return "https://apphost.example/api/mybalance/" + UserDetail.getUser().user_id;
    }
}

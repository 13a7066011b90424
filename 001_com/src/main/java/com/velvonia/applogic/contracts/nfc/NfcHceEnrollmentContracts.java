/*
 * Declares the enrollment contract. The presenter can load, start or cancel enrollment, enroll HCE
 * with or without a secret code, and enroll one card or a list of cards together with a Flag. The
 * view shows the current step as an int, the enrolled cards, progress, success and failure.
 */
package com.velvonia.applogic.contracts.nfc;

import android.content.Context;

import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.checkprofile.response.Flag;

import java.util.ArrayList;

public interface NfcHceEnrollmentContracts {

    interface View extends NfcBaseContracts.View {

        void showEnrollmentStep(int step);

        void showEnrolledCard(UserCard card);

        void showEnrolledCards(ArrayList<UserCard> cards, Flag flag);

        void showEnrollmentMessage();

        void showEnrollmentSuccess();
        
        void showEnrollmentFailure();

        void showEnrollmentProgress();
    }

    interface ActionsListener extends NfcBaseContracts.ActionsListener {

        void loadEnrollment();

        void startEnrollment();

        void cancelEnrollment();

        void enrollHce(Context context);

        void enrollHceWithCode(Context context, String secretCode);

        void enrollCard(UserCard card);

        void enrollCards(ArrayList<UserCard> cards, Flag flag);
    }
}

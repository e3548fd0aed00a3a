/*
 * Computes a tournament M-ratio and an effective M-ratio live from five number fields. Each edit
 * in any field runs setMRatios through a text watcher. That method parses all five values, formats
 * both ratios to one decimal and tints each indicator icon by the range the ratio falls in. If any
 * field fails to parse, both results read Invalid.
 */
package com.galvedex.tools;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mikepenz.iconics.view.IconicsImageView;
import com.renritor.R;

import java.text.DecimalFormat;

public class BBCalculatorFragment extends Fragment {

    private EditText mEtStack, mEtSmallBlind, mEtBigBlind, mEtAnte, mEtAmountOfPlayers;
    private TextView mTxtvMRatio, mTxtvEffectiveMRatio;
    private IconicsImageView mImgvMIndex, mImgvEffectiveMIndex;
    /**
     * The #.# pattern keeps at most one decimal and drops a trailing zero, so 14.0 shows as 14.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#.#");

    public BBCalculatorFragment() {
    }

    public static BBCalculatorFragment newInstance() {
        return new BBCalculatorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_b_b_calculator, container, false);

        mEtStack = view.findViewById(R.id.etStack);
        mEtSmallBlind = view.findViewById(R.id.etSmallBlind);
        mEtBigBlind = view.findViewById(R.id.etBigBlind);
        mEtAnte = view.findViewById(R.id.etAnte);
        mEtAmountOfPlayers = view.findViewById(R.id.etPlayerAmount);

        mTxtvMRatio = view.findViewById(R.id.txtvLeftBlockContent);
        mTxtvEffectiveMRatio = view.findViewById(R.id.txtvRightBlockContent);

        mImgvMIndex = view.findViewById(R.id.imgvMValueColor);
        mImgvEffectiveMIndex = view.findViewById(R.id.imgvEffectiveMValueColor);

        //Add listeners
        mEtStack.addTextChangedListener(new GenericTextWatcher(mEtStack));
        mEtSmallBlind.addTextChangedListener(new GenericTextWatcher(mEtSmallBlind));
        mEtBigBlind.addTextChangedListener(new GenericTextWatcher(mEtBigBlind));
        mEtAnte.addTextChangedListener(new GenericTextWatcher(mEtAnte));
        mEtAmountOfPlayers.addTextChangedListener(new GenericTextWatcher(mEtAmountOfPlayers));

        setMRatios();

        return view;
    }

    private void setMRatios(){

        try {
            // Every field must parse; an empty or non-numeric field throws NumberFormatException
            // and drops into the catch, so a partial input never leaves an old result showing.
            double stack = Double.parseDouble(mEtStack.getText().toString());
            double bigBlind = Double.parseDouble(mEtBigBlind.getText().toString());
            double smallBlind = Double.parseDouble(mEtSmallBlind.getText().toString());
            double ante = Double.parseDouble(mEtAnte.getText().toString());
            double playerAmount = Double.parseDouble(mEtAmountOfPlayers.getText().toString());

            // Example: stack 3000, small blind 50, big blind 100, ante 10 and 6 players give 3000
            // / (100 + 50 + 60) = 14.3, yellow, and an effective ratio of 0.6 × 14.29 = 8.6,
            // orange. Double division by zero does not throw: zero costs give Infinity or NaN, not
            // Invalid.
            double mRatio = stack /(bigBlind + smallBlind + ante*playerAmount);
            // The effective ratio scales M by the player count over 10, so at 10 players it equals
            // M.
            double effectiveMRatio = (playerAmount/10)*mRatio;

            mTxtvMRatio.setText(mDecimalFormat.format(mRatio));
            mTxtvEffectiveMRatio.setText(mDecimalFormat.format(effectiveMRatio));

            mImgvMIndex.setColorFilter(getMRatioColor(mRatio));
            mImgvEffectiveMIndex.setColorFilter(getMRatioColor(effectiveMRatio));

            }catch (Exception e){
                mTxtvMRatio.setText("Invalid");
                mTxtvEffectiveMRatio.setText("Invalid");

                if(getContext().getResources() != null){
                    mImgvMIndex.setColorFilter(getContext().getResources().getColor(R.color.black));
                    mImgvEffectiveMIndex.setColorFilter(getContext().getResources().getColor(R.color.black));
                }
            }


    }

    /**
     * Maps a ratio to a colour in bands: 20 and up is green, 10 to under 20 yellow, 6 to under 10
     * orange and 1 to under 6 red. Anything below 1, including NaN, which fails every comparison,
     * is gray.
     */
    private int getMRatioColor(double aValue){

        if(aValue >= 20){
            return getContext().getResources().getColor(android.R.color.holo_green_light);

        }else if(aValue >= 10 && aValue <20){
            return getContext().getResources().getColor(R.color.yellow);

        }else if(aValue >= 6 && aValue <10){
            return getContext().getResources().getColor(android.R.color.holo_orange_dark);

        }else if(aValue >= 1 && aValue <6){
            return getContext().getResources().getColor(android.R.color.holo_red_light);

        }else{
            return getContext().getResources().getColor(android.R.color.darker_gray);
        }
    }


    private class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        /**
         * Only afterTextChanged does work, recomputing both ratios from all fields, so which field
         * changed does not matter.
         */
        public void afterTextChanged(Editable s) {
            //Do calculation
            setMRatios();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}

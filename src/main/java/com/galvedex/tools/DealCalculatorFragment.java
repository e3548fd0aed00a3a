/*
 * Lets the user enter a stack and a payout for each player and shows two deal splits per player:
 * an ICM value from ICMCalculator and a chip-chop share in proportion to stack. Players live in
 * mPlayerList, which the recycler adapter also receives. Add and remove change the list and notify
 * the adapter, while Calculate writes results into the same objects and refreshes the whole list.
 */
package com.galvedex.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renritor.R;
import com.privelin.calculation.ICMCalculator;

import java.util.ArrayList;
import java.util.List;

public class DealCalculatorFragment extends Fragment implements View.OnClickListener {

    private List<DealCalculatorPlayerData> mPlayerList = new ArrayList<>();
    private DealCalculatorRecyclerViewAdapter mAdapter;
    private Button mBtnAddPlayer, mBtnRemovePlayer, mBtnCalculate;

    public DealCalculatorFragment() {
    }

    public static DealCalculatorFragment newInstance() {
        return new DealCalculatorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_deal_calculator, container, false);

        // Seeds two players before the adapter is built, so the first calculation has data. A view
        // built again for the same fragment keeps its players.
        if (mPlayerList.isEmpty())
            fillDefaultPlayerList();

        mBtnAddPlayer = view.findViewById(R.id.btnAddPlayer);
        mBtnAddPlayer.setOnClickListener(this);

        mBtnRemovePlayer = view.findViewById(R.id.btnRemovePlayer);
        mBtnRemovePlayer.setOnClickListener(this);

        mBtnCalculate = view.findViewById(R.id.btnCalculate);
        mBtnCalculate.setOnClickListener(this);

        RecyclerView mRvPlayers = view.findViewById(R.id.rvPlayers);
        //Layoutmanager is needed for the recyclerview
        mRvPlayers.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DealCalculatorRecyclerViewAdapter(getContext(), mPlayerList);
        mRvPlayers.setAdapter(mAdapter);

        //Calculate once
        calculate();

        return view;
    }


    private void fillDefaultPlayerList(){
        mPlayerList.add(new DealCalculatorPlayerData(2500, 50));
        mPlayerList.add(new DealCalculatorPlayerData(1000, 25));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddPlayer:
                addPlayer();
                break;
            case R.id.btnRemovePlayer:
                removePlayer();
                break;
            case R.id.btnCalculate:
                calculate();
                break;
        }
    }

    /**
     * Mutable row data shared with the adapter. The no-argument constructor gives stack and payout
     * 0; ICM and ChipChop stay -1 until a calculation succeeds and are set back to -1 when one
     * fails.
     */
    public class DealCalculatorPlayerData {

        public DealCalculatorPlayerData(){

        }

        public DealCalculatorPlayerData(int aStack, int aPayout){
            this.Stack = aStack;
            this.Payout = aPayout;
        }

        public int Stack;
        public int Payout;

        public double ICM = -1d;
        public double ChipChop = -1d;

    }

    private void addPlayer(){
        mPlayerList.add(new DealCalculatorPlayerData());
        // A new player starts with zeros, and its results stay -1 until Calculate is pressed.
        mAdapter.notifyItemInserted(mPlayerList.size() - 1);
    }

    private void removePlayer(){
        //We need to have at least 2 players
        if(mPlayerList.size() > 2) {
            mPlayerList.remove(mPlayerList.size() - 1);
            // After removing the last row, the new size equals its old index: with 3 players,
            // index 2 is removed and position 2 is notified.
            mAdapter.notifyItemRemoved(mPlayerList.size());
        }
    }

    private void calculate(){
        //Calculate the ICM and ChipChop
        try {
            // ICM runs first; if it throws, chip chop is skipped and the catch resets both values
            // for every player.
            calculateICM();
            calculateChipChop();

        } catch (Exception e) {
            //Something went wrong, set the calculation to -1
            for (DealCalculatorPlayerData data : mPlayerList) {
                data.ICM = -1d;
                data.ChipChop = -1d;
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    private void calculateChipChop(){
        //Count every stack and payout
        double totalStack = 0, totalPayout = 0;

        for(DealCalculatorPlayerData data: mPlayerList){
            totalStack += data.Stack;
            totalPayout += data.Payout;
        }

        //Calculate every player's share of the payout
        for(DealCalculatorPlayerData data: mPlayerList){
            // Stack is an int but totalStack is a double, so this divides in floating point. With
            // the default players, 2500 / 3500 × 75 = 53.57 and 1000 / 3500 × 75 = 21.43. A zero
            // total stack gives NaN rather than an exception.
            data.ChipChop = (data.Stack / totalStack) * totalPayout;
        }
    }

    private void calculateICM(){

        // Stacks and payouts go into parallel lists in player order, so result i belongs to player
        // i.
        List<Integer> stackList = new ArrayList<>();
        List<Integer> payoutList = new ArrayList<>();

        for(DealCalculatorPlayerData data: mPlayerList){
            stackList.add(data.Stack);
            payoutList.add(data.Payout);
        }

        //Calculate the ICM
        List<Double> icmList = ICMCalculator.calculate(payoutList, stackList);


        for(int i = 0; i < icmList.size(); i++){
            mPlayerList.get(i).ICM = icmList.get(i);
        }
    }



}

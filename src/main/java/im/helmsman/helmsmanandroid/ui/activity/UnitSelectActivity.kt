/*
 * Lets the user choose the speed and distance units, each shown as a tappable row with a status
 * label. Tapping a row opens a dialog holding a radio group. The group starts on the unit
 * currently in Config, and each new selection is written straight into Config. OK then calls
 * saveConfig and refreshes the labels, while Cancel restores the unit captured when the dialog
 * opened. Both labels are filled from Config once at creation and again after each OK.
 */
package im.helmsman.helmsmanandroid.ui.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import im.helmsman.helmsmanandroid.R
import im.helmsman.helmsmanandroid.config.Config
import im.helmsman.helmsmanandroid.ui.common.BaseActivity
import im.helmsman.helmsmanandroid.view.FragmentDialog
import im.helmsman.helmsmanandroid.view.TitleBar

class UnitSelectActivity : BaseActivity() , View.OnClickListener{
    private lateinit var rgSpeedUnit:RadioGroup
    private lateinit var rgDistanceUnit:RadioGroup
    private lateinit var tvSpeedUnitState:TextView
    private lateinit var tvDistanceUnitState:TextView
    private lateinit var titleBar: TitleBar
    private lateinit var relSpeedConvert:RelativeLayout
    private lateinit var relDistanceConvert:RelativeLayout
    /**
     * Speed unit code as it stood when the speed dialog opened; Cancel writes it back into Config.
     */
    private var speedUnit=0
    /**
     * Distance unit code captured when the distance dialog opened, restored by Cancel.
     */
    private var distanceUnit=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unit_select)
        initView()
        initEvent()
        // Must run after initView, because the lateinit labels throw if read before they are
        // bound.
        changeStateTextView()

    }

    private fun initView() {
        tvSpeedUnitState = findViewById(R.id.tv_speed_unit)
        tvDistanceUnitState = findViewById(R.id.tv_distance_unit)
        titleBar = findViewById(R.id.titleBar)
        relSpeedConvert = findViewById(R.id.rel_unitconvert_speed)
        relDistanceConvert = findViewById(R.id.rel_unitconvert_distance)


    }
    private fun initEvent(){
        titleBar.setLeftViewOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        relSpeedConvert.setOnClickListener(this)
        relDistanceConvert.setOnClickListener(this)

    }

    /**
     * Maps Config codes to label text: speed 0 is KPH and 1 is MPH; distance codes run from 0 to
     * 2. Any other code leaves that label's text as it was.
     */
    private fun changeStateTextView(){
        when(Config.SPEED_UNIT){
            0->{
                tvSpeedUnitState.text= "KPH"
            }
            1->{
                tvSpeedUnitState.text="MPH"
            }
        }
        when(Config.DISTANCE_UNIT){
            0->{
                tvDistanceUnitState.text= "M or KM"
            }
            1->{
                tvDistanceUnitState.text="M or NM"
            }
            2->{
                tvDistanceUnitState.text = "FT or NM"
            }
        }
    }

    override fun onClick(v: View?) {
        // The !! throws on a null view. Clicks are routed by comparing the view with the two rows
        // bound in initView.
        if(v!! == relSpeedConvert){
            // Snapshot taken before the dialog can change Config.SPEED_UNIT.
            speedUnit= Config.SPEED_UNIT
            val speedView=LayoutInflater.from(this).inflate(R.layout.dialog_speed_unit_select,null,false)
            val speedFragmentDialog: FragmentDialog = FragmentDialog.Builder(this)
                    .setTitle(R.string.speed_unit)
                    .setPositiveButton("OK", DialogInterface.OnClickListener { dialog, which ->
                        Config.saveConfig()
                        // Config already holds the chosen unit. For example, going from KPH to MPH
                        // sets SPEED_UNIT to 1, and OK saves it so the label reads MPH; Cancel
                        // would instead put 0 back.
                        changeStateTextView()
                    })
                    .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which ->
                        Config.SPEED_UNIT = speedUnit
                    })
                    .setView(speedView)
                    .create()
            speedFragmentDialog.show()
            // The field is reassigned to the group in the newly inflated view each time the dialog
            // opens.
            rgSpeedUnit = speedView.findViewById(R.id.rg_speed_unit_select)
            // The button is checked before the listener is attached, so this initial check writes
            // nothing to Config. A code other than 0 or 1 leaves no button checked.
            when(Config.SPEED_UNIT){
                0->{
                    rgSpeedUnit.check(R.id.rb_speed_kph)
                }
                1->{
                    rgSpeedUnit.check(R.id.rb_speed_mph)
                }
            }
            // The choice goes into Config right away; it is persisted when OK is pressed and
            // undone by Cancel
            rgSpeedUnit.setOnCheckedChangeListener { group, id ->
                when (id) {
                    R.id.rb_speed_kph -> {
                            Config.SPEED_UNIT = 0
                    }
                    R.id.rb_speed_mph -> {
                            Config.SPEED_UNIT = 1
                    }
                    else -> {
                    }
                }
            }
        }else if(v==relDistanceConvert){
            // Snapshot of the distance code before any selection changes Config.
            distanceUnit = Config.DISTANCE_UNIT
            val distanceView = LayoutInflater.from(this).inflate(R.layout.dialog_distance_unit_select, null, false)
            val distanceFragmentDialog:FragmentDialog
            distanceFragmentDialog = FragmentDialog.Builder(this)
                    .setTitle(R.string.distance_unit)
                    .setPositiveButton(R.string.app_ok, DialogInterface.OnClickListener { dialog, which ->
                        Config.saveConfig()
                        changeStateTextView()
                    }).setNegativeButton(R.string.cancle, DialogInterface.OnClickListener { dialog, which ->
                        Config.DISTANCE_UNIT = distanceUnit
                    })
                    .setView(distanceView)
                    .create()
            distanceFragmentDialog.show()
            // Same pattern as the speed dialog: find the group after show, check the current code,
            // then listen.
            rgDistanceUnit=distanceView.findViewById(R.id.rg_distance_unit_select)
            when(Config.DISTANCE_UNIT){
                0->{
                    rgDistanceUnit.check(R.id.rb_distance_m_km)
                }
                1->{
                    rgDistanceUnit.check(R.id.rb_distance_M_NM)
                }
                2->{
                    rgDistanceUnit.check(R.id.rb_distance_FT_NM)
                }
            }

            // This when has no else branch, so an id outside the three buttons leaves
            // DISTANCE_UNIT unchanged.
            rgDistanceUnit.setOnCheckedChangeListener { group, id ->
                when(id){
                    R.id.rb_distance_m_km->{
                            Config.DISTANCE_UNIT=0
                    }
                    R.id.rb_distance_M_NM->{
                            Config.DISTANCE_UNIT=1
                    }
                    R.id.rb_distance_FT_NM->{
                            Config.DISTANCE_UNIT=2
                    }

                }
            }
        }



    }
}

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.BitSet;

/**
 * Holds one BitSet per quality check. In each one, bit i is set when record i passes that check
 * under the panel settings. Each check reads its own file of per-record values, stored in record
 * order.
 */
public class Sonde05Record extends SondeGroup implements Externalizable {

   private BitSet surf_inv_bit_set;
   /**
    * Sets the size of every bit set and the number of values read from each file. A negative value
    * makes the BitSet constructor throw. Zero leaves every set empty, but a check that is not
    * fully enabled still opens its file.
    */
   private int number_of_records;
   private BitSet inv_depth_bit_set;
   private BitSet inversion_bit_set;
   private BitSet dewpoint_bit_set;
   private BitSet supersat_bit_set;
   private BitSet radcor_bit_set;
   private BitSet vert_extent_bit_set;
   private BitSet superad_bit_set;
   private BitSet climate_limit_bit_set;
   private BitSet ncep_qc_bit_set;
   private BitSet cloud_amount_bit_set;
   private BitSet drift_flag_bit_set;
   private String surf_inv_filename;
   private String inv_depth_filename;
   private String inversion_filename;
   private String dewpoint_filename;
   private String supersat_filename;
   private String field_radcor_filename;
   private String ncep_radcor_filename;
   private String vert_extent_filename;
   private String superad_filename;
   private String climate_limit_filename;
   private String cloud_amount_filename;
   private String ncep_qc_filename;
   private String drift_flag_filename;

   /**
    * Builds drift_flag_bit_set, replacing any earlier result. The settings array needs at least
    * two entries.
    */
   private void  doDriftFlagCheck(Sonde05GroupPanel  panel) {
      boolean[] driftFlag = panel.getDriftFlagSettings();
      drift_flag_bit_set = new BitSet(number_of_records);
      
      // With both settings on, every record passes and the file is not opened at all.
      if (driftFlag[0] && driftFlag[1]) {
         drift_flag_bit_set.clear();
         // flip on the empty set turns on bits 0 to number_of_records-1, so every record passes.
         drift_flag_bit_set.flip(0,number_of_records);
      } else {
         boolean accept;
         short data;
         int length, count, rec_num;
         byte buffer[];
         DataInputStream   my_data_in = null;
         try {
            my_data_in = new DataInputStream(new FileInputStream(drift_flag_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               // Records are read in chunks of at most 100 big-endian shorts. For 250 records the
               // chunks are 100, 100 and 50, so the file must hold at least 2*number_of_records
               // bytes. Any bytes after that are never read.
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               // readFully throws EOFException when the file is short. The catch below then ends
               // the check with the remaining bits still clear, so those records count as
               // rejected.
               my_data_in.readFully(buffer);	
               DataInputStream   my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
            
                  accept = true;
                  
                  // Values other than 0 and 1 are always accepted.
                  if (!driftFlag[0] && data==0) accept = false;
                  if (!driftFlag[1] && data==1) accept = false;
            
                  drift_flag_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }

      }

      return;
   }


   /**
    * Builds cloud_amount_bit_set from cloud codes grouped into five classes. The settings array
    * needs at least five entries, one per class in the order CLEAR, PFC, ISC, Pcc, other.
    */
   private void  doCloudAmountCheck(Sonde05GroupPanel  panel) {
      boolean[] cloudAmount = panel.getCloudAmountSettings();

      cloud_amount_bit_set = new BitSet(number_of_records);
      
      if (cloudAmount[0] && cloudAmount[1] && cloudAmount[2] &&
         cloudAmount[3] && cloudAmount[4]) {
         cloud_amount_bit_set.clear();
         cloud_amount_bit_set.flip(0,number_of_records);
      } else {
         boolean accept;
         short data;
         int cloud_flag;
         final int CLEAR=0, PFC=1, ISC=2, Pcc=3, other=4;
         boolean  clear_accept, pfc_accept, isc_accept, pcc_accept, other_accept;
         int length, count, rec_num;
         byte buffer[];
         DataInputStream   my_data_in = null;
         try {
         	clear_accept = cloudAmount[0];
         	pfc_accept = cloudAmount[1];
         	isc_accept = cloudAmount[2];
         	pcc_accept = cloudAmount[3];
         	other_accept = cloudAmount[4];

            // Open the cloud amount file
            my_data_in = new DataInputStream(new FileInputStream(cloud_amount_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               DataInputStream   my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
	               accept = true;
	               data = my_buffer_in.readShort();
	
	               // Codes map to five classes: 0, 1 and 13 are CLEAR; 2 to 4 and 11 are PFC; 5 to
	               // 8 and 12 are ISC; 9 and 10 are Pcc. Anything else, including -32768, is
	               // other.
	               if (data==0||data==1||data==13) cloud_flag = CLEAR;
	               else if (data==2||data==3||data==4||data==11) cloud_flag = PFC;
	               else if (data==5||data==6||data==7||data==8||data==12) cloud_flag = ISC;
	               else if (data==9||data==10) cloud_flag = Pcc;
	               else  cloud_flag = other;
	
	               // In this branch -32768 is rejected whatever the class settings are.
	               if (data==-32768) accept = false;
	
	               if (cloud_flag == CLEAR && !clear_accept) accept = false;
	               if (cloud_flag == PFC && !pfc_accept) accept = false;
	               if (cloud_flag == ISC && !isc_accept) accept = false;
	               if (cloud_flag == Pcc && !pcc_accept) accept = false;
	               if (cloud_flag == other && !other_accept) accept = false;
	
	               cloud_amount_bit_set.set(rec_num,accept);
	               rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }

      }

      return;
   }


   /**
    * Builds ncep_qc_bit_set from a file of shorts with three settings, for 0, 1 and -32768.
    */
   private void  doNcepQCCheck(Sonde05GroupPanel  panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      boolean[] ncepQC = panel.getNcepQCSettings();

      
      ncep_qc_bit_set = new BitSet(number_of_records);
      
      if (ncepQC[0] && ncepQC[1] && ncepQC[2]) {
         ncep_qc_bit_set.clear();
         ncep_qc_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(ncep_qc_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
                  // Only 0, 1 and -32768 can be rejected; any other value passes whatever the
                  // settings are.
                  if (!ncepQC[0] && data==0) accept = false;
                  if (!ncepQC[1] && data==1) accept = false;
                  if (!ncepQC[2] && data==-32768) accept = false;
   
                  ncep_qc_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }    

      return;
   }


   /**
    * Builds climate_limit_bit_set by the same rules as doNcepQCCheck, using
    * climate_limit_filename.
    */
   private void  doClimateLimitCheck(Sonde05GroupPanel  panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      boolean[] climate = panel.getClimateSettings();

      climate_limit_bit_set = new BitSet(number_of_records);
      
      if (climate[0] && climate[1] && climate[2]) {
         climate_limit_bit_set.clear();
         climate_limit_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(climate_limit_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
                  if (!climate[0] && data==0) accept = false;
                  if (!climate[1] && data==1) accept = false;
                  if (!climate[2] && data==-32768) accept = false;
   
                  climate_limit_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }    

      return;
   }


   /**
    * Builds radcor_bit_set from two files: ncep values 0, 1 and -32768, and field values 0 to 3.
    */
   private void  doRadcorCheck(Sonde05GroupPanel  panel) {
      int length, rec_num;
      int count;

      DataInputStream   my_data_in = null;

      byte buffer1[];
      DataInputStream    my_buffer_in1;
      byte buffer2[];
      DataInputStream    my_buffer_in2; 
      
      short data;
      short data_rad;
      boolean accept;

      boolean[] ncepRadcor = panel.getNcepRadcorSettings();
      boolean[] fieldRadcor = panel.getFieldRadcorSettings();


      radcor_bit_set = new BitSet(number_of_records);
      
      // Both files are skipped only when all three ncep settings and all four field settings are
      // on. Otherwise both files are opened.
      if (ncepRadcor[0] && ncepRadcor[1] && ncepRadcor[2] &&
         fieldRadcor[0] && fieldRadcor[1] && fieldRadcor[2] && fieldRadcor[3]) {
         radcor_bit_set.clear();
         radcor_bit_set.flip(0,number_of_records);
      } else {
         try {	
   
            my_data_in = new DataInputStream(new FileInputStream(ncep_radcor_filename));	

            DataInputStream my_data_in2 = new DataInputStream(new FileInputStream(field_radcor_filename));	

   
            rec_num = 0;
            // Both files are read in step, one short per record from each, so both must list
            // records in the same order. A record passes only if neither its ncep value nor its
            // field value is disabled.
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
                 
               buffer1 = new byte[2*length];
               my_data_in.readFully(buffer1);	
               my_buffer_in1 = new DataInputStream(new ByteArrayInputStream(buffer1));   

               buffer2 = new byte[2*length];
               my_data_in2.readFully(buffer2);	
               my_buffer_in2 = new DataInputStream(new ByteArrayInputStream(buffer2));   

               for (count=0; count<length; count++) {
                  data = my_buffer_in1.readShort();
                  data_rad = my_buffer_in2.readShort();

                  accept = true;
                  if (!ncepRadcor[0] && data==0) accept = false;
                  if (!ncepRadcor[1] && data==1) accept = false;
                  if (!ncepRadcor[2] && data==-32768) accept = false;

                  if (!fieldRadcor[0] && data_rad==0) accept = false;
                  if (!fieldRadcor[1] && data_rad==1) accept = false;
                  if (!fieldRadcor[2] && data_rad==2) accept = false;
                  if (!fieldRadcor[3] && data_rad==3) accept = false;

                  radcor_bit_set.set(rec_num,accept);

                  rec_num++;
               }
            }
            
            my_data_in.close();	
            my_data_in2.close();	
         } catch (IOException e) {
            e.printStackTrace();
         }
      }    

      return;
   }


   /**
    * Builds vert_extent_bit_set by the same rules as doNcepQCCheck, using vert_extent_filename.
    */
   private void  doVerticalExtentCheck(Sonde05GroupPanel panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      boolean[] verticalExtent = panel.getVerticalExtentSettings();

      vert_extent_bit_set = new BitSet(number_of_records);
      
      if (verticalExtent[0] && verticalExtent[1] && verticalExtent[2]) {
         vert_extent_bit_set.clear();
         vert_extent_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(vert_extent_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
                  if (!verticalExtent[0] && data==0) accept = false;
                  if (!verticalExtent[1] && data==1) accept = false;
                  if (!verticalExtent[2] && data==-32768) accept = false;
   
                  vert_extent_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }    

      return;
   }


   /**
    * Builds superad_bit_set by splitting values at 2, with a separate setting for -32768.
    */
   private void  doSuperadiabaticCheck(Sonde05GroupPanel  panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      boolean[] superadiabatic = panel.getSuperadiabaticSettings();
      
      superad_bit_set = new BitSet(number_of_records);
      
      if (superadiabatic[0] && superadiabatic[1] && superadiabatic[2]) {
         superad_bit_set.clear();
         superad_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(superad_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
   
                  // -32768 is tested first, so it falls only under superadiabatic[2] and never
                  // under the data<2 test.
                  if (data==-32768) {
                     if (!superadiabatic[2]) accept = false;
                  } else {
                     // superadiabatic[0] covers values of 2 and above, and superadiabatic[1]
                     // covers everything below 2. doDewpointCheck uses the reverse mapping.
                     if (!superadiabatic[0] && (data>=2)) accept = false;
                     if (!superadiabatic[1] && (data<2)) accept = false;
                  }
   
                  superad_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }

      return;
   }


   /**
    * Builds supersat_bit_set from a file of shorts with three settings.
    */
   private void  doSupersaturatedCheck(Sonde05GroupPanel panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      boolean[] supersaturated = panel.getSupersaturatedSettings();

      
      supersat_bit_set = new BitSet(number_of_records);
      
      if (supersaturated[0] && supersaturated[1] && supersaturated[2]) {
         supersat_bit_set.clear();
         supersat_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(supersat_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
   
                  // Index 0 controls value 1 and index 1 controls value 0. This is the reverse of
                  // the order used by the other 0/1 checks.
                  if (!supersaturated[0] && data==1) accept = false;
                  if (!supersaturated[1] && data==0) accept = false;
                  if (!supersaturated[2] && data==-32768) accept = false;
   
                  supersat_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }

      return;
   }


   /**
    * Builds dewpoint_bit_set by splitting values at 2, with a separate setting for -32768.
    */
   private void  doDewpointCheck(Sonde05GroupPanel panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      boolean[] dewpoint = panel.getDewpointSettings();

      
      dewpoint_bit_set = new BitSet(number_of_records);
      
      if (dewpoint[0] && dewpoint[1] && dewpoint[2]) {
         dewpoint_bit_set.clear();
         dewpoint_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(dewpoint_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
   
                  // As in doSuperadiabaticCheck, -32768 is split off before the threshold tests.
                  // Here dewpoint[0] covers values below 2 and dewpoint[1] covers 2 and above.
                  if (data==-32768) {
                     if (!dewpoint[2]) accept = false;
                  } else {
                     if (!dewpoint[0] && (data<2)) accept = false;
                     if (!dewpoint[1] && (data>=2)) accept = false;
                  }
   
                  dewpoint_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }

      return;
   }


   /**
    * Builds inversion_bit_set from a file of shorts, with settings for 0, 1 and -32768 in that
    * order.
    */
   private void  doInversionCheck(Sonde05GroupPanel  panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      boolean[] inversion = panel.getInversionSettings();

      inversion_bit_set = new BitSet(number_of_records);
      
      if (inversion[0] && inversion[1] && inversion[2]) {
         inversion_bit_set.clear();
         inversion_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(inversion_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
   
                  if (!inversion[0] && data==0) accept = false;
                  if (!inversion[1] && data==1) accept = false;
                  if (!inversion[2] && data==-32768) accept = false;
   
                  inversion_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }

      return;
   }


   /**
    * Builds inv_depth_bit_set from float depths using four settings: three depth bands, plus one
    * for zero or -32768.
    */
   private void  doInversionDepthCheck(Sonde05GroupPanel panel) {
      int length, rec_num;
      int count;
      float data;
      boolean accept;
      boolean[] invDepth = panel.getInversionDepthSettings();

      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      
      inv_depth_bit_set = new BitSet(number_of_records);
      
      if (invDepth[0] && invDepth[1] && invDepth[2] && invDepth[3]) {
         inv_depth_bit_set.clear();
         inv_depth_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(inv_depth_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               // Depths are 4-byte big-endian floats, so a full chunk of 100 records is 400 bytes,
               // not the 200 bytes of the short-valued files.
               buffer = new byte[4*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readFloat();
      
                  accept = true;
               
                  // -32768.0f and a depth of exactly 0 both fall under invDepth[3]. Other negative
                  // depths and NaN match no band, so they are always accepted.
                  if (data != -32768.0f) {
                     // The bands are (0, 1.5] for invDepth[0], (1.5, 2.5] for invDepth[1] and
                     // above 2.5 for invDepth[2]. For example, 1.5 falls in the first band and 2.0
                     // in the second.
                     if (!invDepth[0] && data > 0 && data <= 1.5f) accept = false;
                     if (!invDepth[1] && data > 1.5f && data <= 2.5f) accept = false;
                     if (!invDepth[2] && data > 2.5f) accept = false;
                     // A depth of 0 falls under the same setting as a missing value
                     if (!invDepth[3] && data == 0) accept = false;
                  } else {
                     if (!invDepth[3]) accept = false;
                  } 
               
                  inv_depth_bit_set.set(rec_num,accept);
      
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }
      
      return;
   }


   /**
    * Builds surf_inv_bit_set from a file of shorts, with settings for 0, 1 and -32768 in that
    * order.
    */
   private void  doSurfaceInversionCheck(Sonde05GroupPanel panel) {
      int length, rec_num;
      int count;
      short data;
      boolean accept;
      byte buffer[];
      DataInputStream   my_buffer_in;
      DataInputStream   my_data_in = null;
      boolean[] surfInv = panel.getSurfaceInversionSettings();

      surf_inv_bit_set = new BitSet(number_of_records);
      
      if (surfInv[0] && surfInv[1] && surfInv[2]) {
         surf_inv_bit_set.clear();
         surf_inv_bit_set.flip(0,number_of_records);
      } else {
         try {
            my_data_in = new DataInputStream(new FileInputStream(surf_inv_filename));	
            rec_num = 0;
            while (rec_num < number_of_records) {
               length = 100;
               if (rec_num+100 > number_of_records) length = number_of_records-rec_num;
               buffer = new byte[2*length];
               my_data_in.readFully(buffer);	
               my_buffer_in = new DataInputStream(new ByteArrayInputStream(buffer));
               for (count=0; count<length; count++) {
                  data = my_buffer_in.readShort();
   
                  accept = true;
   
                  if (!surfInv[0] && data==0) accept = false;
                  if (!surfInv[1] && data==1) accept = false;
                  if (!surfInv[2] && data== -32768) accept = false;
   
                  surf_inv_bit_set.set(rec_num,accept);
                  rec_num++;
               }
            }
            
            my_data_in.close();	
         } catch (IOException  e) {
            e.printStackTrace();
         }
      }

      return;
   }

}

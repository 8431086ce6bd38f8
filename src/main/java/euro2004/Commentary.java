/*
 * Keeps a log of tournament commentary in parallel static arrays that all share the index
 * eventCount, and turns each entry into a Chinese sentence. reset must run first: it puts the
 * opening message in slot 0. Each recordEvent call then fills the next slot from a finished
 * Fixture. It picks a message template by score, sometimes at random. formatMessage reads a slot
 * back and fills the template's placeholders with team labels, player names and the score.
 */
package euro2004;

import java.util.Random;

public class Commentary {
   /**
    * -1 means nothing is recorded, so formatMessage returns "" for every index until reset sets it
    * to 0.
    */
   static byte eventCount = -1;
   /**
    * Each array has 35 slots: slot 0 holds the opening message and slots 1 to 34 hold recorded
    * events.
    */
   static byte months[] = new byte[35];
   static byte days[] = new byte[35];
   static byte messageIds[] = new byte[35];
   static byte team1[] = new byte[35];
   static byte team2[] = new byte[35];
   // Score encoded as first team's goals * 10 + second team's goals
   static byte scores[] = new byte[35];
   /**
    * Indexes into TournamentData.cells. They are only written for messages that use %p1% or %p2%,
    * so other slots keep whatever was stored before.
    */
   static short scorer1[] = new short[35];
   static short scorer2[] = new short[35];
   /**
    * The index into this array is the value stored in messageIds. %t1% and %t2% become team
    * labels, %p1% and %p2% become player names, and %m% becomes the score. formatMessage replaces
    * only the first occurrence of each placeholder.
    */
   static final String[] messages = {
         "举世瞩目的欧洲杯足球赛于当地时间6月12日下午在葡萄牙里斯本拉开战幕。",                   //0
         "%t1%和%t2%在一场令人昏昏欲睡的比赛中互交白卷。",                                  //1
         "%p1%攻入全场比赛唯一的进球，%t1%以1:0战胜了%t2%。",                              //2
         "%t1%与%t2%以1:1握手言和，为两队建功的分别是%p1%和%p2%。",                         //3
         "%p1%最后时刻的进球帮助%t1%1:1逼和和%t2%。",                                     //4
         "%p1%在%t1%%m%战胜%t2%的比赛中光芒四射。",                                  //5
         "%p2%被认为是%t2%以%m%输给%t1%的最大罪人。",                                       //6
         "%t1%在落后的情况下上演翻盘，以%m%战胜了%t2%。",                                  //7
         "%t1%和%t2%联手为观众奉献了一场进球大战，双方%m%战平。",                           //8
         "%t1%完全控制了场上局势，以%m%很轻松地拿下了和%t2%的比赛。",                    //9
         "%t1%在一场对攻战中以%m%战胜%t2%。",                                              //10
         "%t2%最终未能守住%t1%的攻势，以%m%败北。",                                        //11
         "%t1%在120分钟与%t2%以%m%战平，并在点球大战中胜出。",                             //12
         "%t1%和%t2%以2:2战平，双方对这个结果都表示不满。",                                 //13
         "%t1%在一场进球大战中以%m%战胜%t2%。",                                            //14
         "在刚刚结束的比赛中，%t1%以%m%战胜%t2%。",                                        //15
         "在刚刚结束的比赛中，%t1%和%t2%以%m%战平。",                                        //16
         "%t1%最终夺得了本届欧洲杯，成为欧洲大陆的新王者。"                                  //17
   };

   /**
    * Only slot 0 is set here, to message 0 with month 6 and day 12. The other slots are not
    * cleared, so the next recordEvent overwrites slot 1.
    */
   static void reset(GameController controller) {
      eventCount = 0;
      messageIds[0] = 0;
      months[0] = 6;
      days[0] = 12;
   }

   /**
    * The Random is reseeded from the clock on every call. When plainSummary is true, any result
    * except a draw with round above 4 gets the generic message 15 or 16.
    */
   static void recordEvent(Fixture fixture, boolean plainSummary) {
      Random random = new Random();
      random.setSeed(System.currentTimeMillis());
      // Once the count reaches 34, the last slot of the arrays, further events are dropped.
      if (eventCount >= 34) {
         return;
      } else {
         // The count is incremented before the writes, so the first event after reset lands in
         // slot 1.
         ++eventCount;
         months[eventCount] = fixture.month;
         days[eventCount] = fixture.day;
         team1[eventCount] = fixture.winner();
         // This gives the other team of the pair. For example, home 3, away 7 and winner 7 gives 3
         // + 7 - 7 = 3.
         team2[eventCount] = (byte) (fixture.homeIndex + fixture.awayIndex - fixture.winner());
         // A draw with round above 4 always gets the shootout message. The score is stored as
         // goals * 11, so 1:1 becomes 11.
         if (fixture.homeGoals == fixture.awayGoals && fixture.round > 4) {
            messageIds[eventCount] = 12;
            scores[eventCount] = (byte) (fixture.homeGoals * 11);
         } else if (plainSummary) {
            if (fixture.homeGoals == fixture.awayGoals) {
               messageIds[eventCount] = 16;
               scores[eventCount] = (byte) (fixture.homeGoals * 11);
            } else {
               messageIds[eventCount] = 15;
               scores[eventCount] = (byte) fixture.scoreCode();
            }
         } else {
            // In these cases, the slots for messages 1, 2, 3, 4 and 13 keep their old score value,
            // because those texts contain no %m%.
            switch (fixture.scoreCode()) {
               case 0:
                  messageIds[eventCount] = 1;
                  break;
               case 10:
                  messageIds[eventCount] = 2;
                  // The single scorer is the first entry of whichever side scored: home if
                  // homeGoals > 0, otherwise away.
                  scorer1[eventCount] = fixture.homeGoals > 0 ? fixture.goalScorers[0][0]
                        : fixture.goalScorers[1][0];
                  break;
               case 11:
                  messageIds[eventCount] = 3;
                  // About one 1:1 draw in four uses message 4, which names only team1's scorer.
                  if (Math.abs(random.nextInt() % 4) == 0) {
                     messageIds[eventCount] = 4;
                  }

                  // scorer1 always belongs to team1: the home list is used when team1 is the home
                  // side, otherwise the away list.
                  scorer1[eventCount] = fixture.homeIndex == team1[eventCount] ? fixture.goalScorers[0][0]
                        : fixture.goalScorers[1][0];
                  scorer2[eventCount] = fixture.homeIndex == team1[eventCount] ? fixture.goalScorers[1][0]
                        : fixture.goalScorers[0][0];
                  break;
               case 20:
                  scores[eventCount] = 20;
                  int choice = Math.abs(random.nextInt()) % 3;
                  switch (choice) {
                     case 0:
                        messageIds[eventCount] = 5;
                        scorer1[eventCount] = fixture.homeIndex == team1[eventCount] ? fixture.goalScorers[0][0]
                              : fixture.goalScorers[1][0];
                        break;
                     case 1:
                        messageIds[eventCount] = 11;
                        // Message 11 is told from the loser's side, so 2 is stored and renders as
                        // 0:2 (2 / 10 = 0, 2 % 10 = 2).
                        scores[eventCount] = 2;
                        break;
                     case 2:
                        messageIds[eventCount] = 9;
                  }
                  break;
               case 21:
                  scores[eventCount] = 21;
                  choice = Math.abs(random.nextInt()) % 4;
                  switch (choice) {
                     case 0:
                        messageIds[eventCount] = 5;
                        // For 2:1, entry 1 is the winner's second listed scorer, which exists
                        // because the winner scored twice.
                        scorer1[eventCount] = fixture.homeIndex == team1[eventCount] ? fixture.goalScorers[0][1]
                              : fixture.goalScorers[1][1];
                        break;
                     // Choices 1 and 2 both give message 10, so about half of 2:1 results use it.
                     case 1:
                        messageIds[eventCount] = 10;
                        break;
                     case 2:
                        messageIds[eventCount] = 10;
                        break;
                     case 3:
                        messageIds[eventCount] = 7;
                  }
                  break;
               case 22:
                  messageIds[eventCount] = 13;
                  break;
               // Java matches switch cases by value, not by order, so this default placed before
               // case 30 still only catches codes not listed. A level score gives message 8, a
               // units digit below 2 gives 9, and anything else gives 14. For example, 40 and 41
               // give 9, and 42 gives 14.
               default:
                  scores[eventCount] = (byte) fixture.scoreCode();
                  if (fixture.homeGoals == fixture.awayGoals) {
                     messageIds[eventCount] = 8;
                  } else if (fixture.scoreCode() % 10 < 2) {
                     messageIds[eventCount] = 9;
                  } else {
                     messageIds[eventCount] = 14;
                  }
                  break;
               case 30:
                  scores[eventCount] = 30;
                  // For 3:0, message 5 and message 9 are equally likely.
                  choice = Math.abs(random.nextInt()) % 2;
                  switch (choice) {
                     case 0:
                        messageIds[eventCount] = 5;
                        scorer1[eventCount] = fixture.homeIndex == team1[eventCount] ? fixture.goalScorers[0][0]
                              : fixture.goalScorers[1][0];
                        break;
                     case 1:
                        messageIds[eventCount] = 9;
                  }
                  break;
               case 31:
                  scores[eventCount] = 31;
                  choice = Math.abs(random.nextInt()) % 4;
                  switch (choice) {
                     case 0:
                        messageIds[eventCount] = 5;
                        scorer1[eventCount] = fixture.homeIndex == team1[eventCount] ? fixture.goalScorers[0][0]
                              : fixture.goalScorers[1][0];
                        break;
                     case 1:
                        messageIds[eventCount] = 10;
                        break;
                     case 2:
                        messageIds[eventCount] = 9;
                        break;
                     case 3:
                        messageIds[eventCount] = 7;
                  }
                  break;
               case 32:
                  scores[eventCount] = 32;
                  // Choices 2 and 3 both give message 7, so 7 gets half of the 3:2 results.
                  choice = Math.abs(random.nextInt()) % 4;
                  switch (choice) {
                     case 0:
                        messageIds[eventCount] = 5;
                        scorer1[eventCount] = fixture.homeIndex == team1[eventCount] ? fixture.goalScorers[0][0]
                              : fixture.goalScorers[1][0];
                        break;
                     case 1:
                        messageIds[eventCount] = 10;
                        break;
                     case 2:
                     case 3:
                        messageIds[eventCount] = 7;
                  }
            }

         }
      }
   }

   /**
    * Placeholders are spliced in with substring in a fixed order. Team slots are mapped through
    * controller.slotTeams, and player names come from TournamentData.cells.
    */
   static String formatMessage(int index, GameController controller) {
      if (index > eventCount) {
         return "";
      } else {
         String text = messages[messageIds[index]];
         int pos;
         if ((pos = text.indexOf("%t1%")) > -1) {
            // Team slots go through controller.slotTeams before the label lookup.
            text = text.substring(0, pos) + TournamentData.labels[controller.slotTeams[team1[index]]] + text.substring(pos + 4);
         }

         if ((pos = text.indexOf("%t2%")) > -1) {
            text = text.substring(0, pos) + TournamentData.labels[controller.slotTeams[team2[index]]] + text.substring(pos + 4);
         }

         if ((pos = text.indexOf("%p1%")) > -1) {
            text = text.substring(0, pos) + TournamentData.cells[scorer1[index]].getName() + text.substring(pos + 4);
         }

         if ((pos = text.indexOf("%p2%")) > -1) {
            text = text.substring(0, pos) + TournamentData.cells[scorer2[index]].getName() + text.substring(pos + 4);
         }

         if ((pos = text.indexOf("%m%")) > -1) {
            // The stored code is split into tens and units. For example, 31 renders as "3:1", and
            // a stored draw such as 22 renders as "2:2".
            text = text.substring(0, pos) + String.valueOf(scores[index] / 10) + ":" + String.valueOf(scores[index] % 10) + text.substring(pos + 3);
         }

         return text;
      }
   }
}
